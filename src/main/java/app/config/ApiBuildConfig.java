/*
 * Compile-time build constants: a debug flag, package name, build type, version name, and the
 * literal text null.
 */
package app.config;

public final class ApiBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zaltatro.network";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2022-11-11-135345";
    public static final String NULL_STRING = "null";
}
