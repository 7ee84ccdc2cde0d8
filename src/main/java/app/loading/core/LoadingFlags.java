/*
 * Integer flag constants for loading configuration; some are built from bit shifts, others are
 * plain decimal values.
 */
package app.loading.core;

/**
 * 用于 Loading 的各种配置
 */
public class LoadingFlags {

    //不设置
    private static final int FLAG_NONE = 0;
    public static final int FLAG_BASIC = 1;
    public static final int FLAG_4 = 1 << 2;
    public static final int FLAG_5 = 1 << 2 | 1;
    /**
     * 32 | 8 | 1 gives 41, and the next line gives 32 | 8 | 2 = 42.
     */
    public static final int FLAG_41 = 1 << 5 | 1 << 3 | 1;;
    public static final int FLAG_42 = 1 << 5 | 1 << 3 | 1 << 1;
    public static final int FLAG_43 = 43;

    private static final int FLAG_HIDDEN_100 = 100;
    public static final int FLAG_101 = 101;
    public static final int FLAG_104 = 104;
    public static final int FLAG_107 = 107;
}
