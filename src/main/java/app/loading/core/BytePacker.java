/*
 * Packs two byte values into the low 16 bits of an int and reads them back: bits 0 to 7 hold the
 * low byte and bits 8 to 15 the high byte. LoadingManager decodes its show and hide delays this
 * way.
 */
package app.loading.core;

import androidx.annotation.IntRange;

/**
 * 字节打包器
 */
public class BytePacker {

    private static final int BYTE_BITS = 8;

    /**
     * Equals 0xFF; shifted left by 8 it gives 0xFF00 for the high byte.
     */
    private static final int BYTE_MASK = (1 << BYTE_BITS) - 1;

    private static final int HIGH_BYTE_MASK = BYTE_MASK << BYTE_BITS;

    public static int packFirst(int lowByte) {
        return packBytes(lowByte, 0);
    }
    /**
     * 获取低位
     *
     * @param packed
     * @return
     */
    public static int getLowByte(int packed) {
        return packed & BYTE_MASK;
    }

    /**
     * 获取高位
     *
     * @param packed
     * @return
     */
    public static int getHighByte(int packed) {
        // For example getHighByte(778) masks to 768 and shifts to 3.
        return (packed & HIGH_BYTE_MASK) >> BYTE_BITS;
    }

    /**
     * 打包字节
     *
     * @param lowByte  低位
     * @param highByte 高位
     * @return
     */
    public static int packBytes(@IntRange(from = 0,to = 255) int lowByte, @IntRange(from = 0,to = 255) int highByte) {
        // For example packBytes(10, 3) gives 10 + 768 = 778. Masking drops extra bits, so a low
        // byte of 300 is stored as 44.
        return (lowByte & BYTE_MASK) + (highByte << BYTE_BITS & HIGH_BYTE_MASK);
    }
}
