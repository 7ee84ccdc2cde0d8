package com.zaltatro.player.upstream

import java.io.IOException

/**
 * Reads the bytes of one media: open at a DataSpec, read until -1, close.
 */
interface DataSource {

    /** Returns the number of bytes that can be read, or -1 if unknown. */
    @Throws(IOException::class)
    fun open(dataSpec: DataSpec): Long

    /** Returns the number of bytes read, or -1 at the end. */
    @Throws(IOException::class)
    fun read(buffer: ByteArray?, offset: Int, readLength: Int): Int

    @Throws(IOException::class)
    fun close()
}
