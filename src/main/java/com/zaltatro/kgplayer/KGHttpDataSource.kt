/*
 * Adapts an HttpDataSource to IDataSource by turning exceptions into integer status codes: 0 for
 * success and -1 for failure. open connects with the current dataSpec, and read fills the buffer
 * from its start. seek closes the source, rebuilds dataSpec at the new position and reopens it.
 * Because dataSpec is reassigned there, later open, size and urlBytes calls reflect the last seek.
 */
package com.zaltatro.kgplayer

import com.zaltatro.common.player.kugouplayer.IDataSource
import com.zaltatro.player.upstream.DataSpec
import com.zaltatro.player.upstream.HttpDataSource
import com.zaltatro.player.util.KGPlayerLog
import java.nio.charset.Charset

class KGHttpDataSource(private val httpDataSource: HttpDataSource, private var dataSpec: DataSpec) : IDataSource {

    companion object {
        const val TAG:String = "KGHttpDataSource"
    }

    override fun type(): Int {
        return IDataSource.HTTP_DATASOURCE
    }

    override fun supportSeek(): Boolean {
        return true
    }

    override fun close(): Int {
        if(KGPlayerLog.inDebug()){
            KGPlayerLog.d(TAG, "close, httpDataSource： $httpDataSource, dataSpec: $dataSpec")
        }
        // Any exception from closing becomes -1 and is not logged.
        return try {
            httpDataSource.close()
            0
        } catch (e: Exception) {
            -1
        }
    }

    override fun open(): Int {
        if(KGPlayerLog.inDebug()){
            KGPlayerLog.d(TAG, "open, httpDataSource： $httpDataSource, dataSpec: $dataSpec")
        }
        return try {
            httpDataSource.open(dataSpec)
            0
        } catch (e: HttpDataSource.HttpDataSourceException) {
            e.printStackTrace()
            if(KGPlayerLog.inDebug()){
                KGPlayerLog.d(TAG, "open, return -1")
            }
            -1
        } catch (e: Exception) {
            e.printStackTrace()
            if(KGPlayerLog.inDebug()){
                KGPlayerLog.d(TAG, "open, return -1")
            }
            -1
        }
    }

    /**
     * Bytes always land at index 0 of the buffer. Any exception is printed and becomes -1.
     */
    override fun read(buffer: ByteArray?, requireSize: Int): Int {
        return try {
            httpDataSource.read(buffer, 0, requireSize)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    override fun seek(offset: Long) {
        if(KGPlayerLog.inDebug()){
            KGPlayerLog.d(TAG, "seek, offset： $offset")
        }
        // supportSeek returns true here, so this check never returns early.
        if (!supportSeek()) {
            return
        }
        // A seek that arrives while a connection is in progress is dropped, and the previous
        // position stays in effect.
        if (this.httpDataSource.isConnecting) {
            return
        }
        // The status from close is ignored. A failed reopen below is only printed, so seek gives
        // the caller no error signal.
        close()
        dataSpec = DataSpec.Builder(dataSpec).setPosition(offset).build()
        try {
            httpDataSource.open(dataSpec)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun size(): Long {
        if(KGPlayerLog.inDebug()){
            KGPlayerLog.d(TAG, "size, httpDataSource.contentLength： ${httpDataSource.contentLength}")
        }
        return httpDataSource.contentLength
    }

    override fun urlBytes(): ByteArray {
        // Encodes the current URI string, including any seek-updated spec, as UTF-8 bytes.
        return dataSpec.uri.toString().toByteArray(Charset.forName("UTF-8"))
    }
}
