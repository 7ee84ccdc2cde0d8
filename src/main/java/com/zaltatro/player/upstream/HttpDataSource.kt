package com.zaltatro.player.upstream

import java.io.IOException

/**
 * A DataSource over HTTP.
 */
interface HttpDataSource : DataSource {

    /** True while a connection is being opened. */
    val isConnecting: Boolean

    /** Length of the opened body, or -1 if unknown. */
    val contentLength: Long

    @Throws(HttpDataSourceException::class)
    override fun open(dataSpec: DataSpec): Long

    @Throws(HttpDataSourceException::class)
    override fun read(buffer: ByteArray?, offset: Int, readLength: Int): Int

    @Throws(HttpDataSourceException::class)
    override fun close()

    /**
     * type: 1 open, 2 read, 3 close.
     */
    open class HttpDataSourceException(
        message: String?,
        cause: IOException?,
        @JvmField val dataSpec: DataSpec?,
        @JvmField val type: Int
    ) : IOException(message, cause)
}
