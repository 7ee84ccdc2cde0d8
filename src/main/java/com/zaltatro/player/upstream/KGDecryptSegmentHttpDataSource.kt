/*
 * Decrypts an HTTP media stream as it is read, on top of KGDefaultHttpDataSource, through a
 * decryptor of type D. On the first open that has a stream, onOpened reads a 64-byte header and
 * compares it with byteOfEncryptV1 to choose a mode. In V1 mode the body is decrypted in 4096-byte
 * blocks, with doFinalOrInit called before each block, and fixRangePosition aligns range starts to
 * those blocks. Otherwise the whole body, header included, goes through one running decryptor and
 * range requests are turned off. readBufferProxy and onSkipRead share byteLeftToDecrypt, so a
 * block split across calls carries on where it stopped.
 */
package com.zaltatro.player.upstream

import android.os.Build
import androidx.annotation.Keep
import com.zaltatro.player.util.KGPlayerLog
import com.zaltatro.sd.D
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.util.Arrays

@Keep
open class KGDecryptSegmentHttpDataSource(
    userAgent: String?,
    connectTimeoutMillis: Int,
    readTimeoutMillis: Int,
    allowCrossProtocolRedirects: Boolean,
    defaultRequestProperties: HttpDataSource.RequestProperties?
) :
    KGDefaultHttpDataSource(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties) {

    @JvmOverloads
    constructor(
        userAgent: String? = null,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000
    ) : this(userAgent, connectTimeoutMillis, readTimeoutMillis, false, null)

    companion object {
        const val TAG: String = "KGDecrySegmentHttpDataSource"
        // In V1 mode fixRangePosition adds this to every range start, so payload offsets sit this
        // many bytes into the resource.
        const val HEAD_BYTES_SIZE: Int = 64
    }

    /**
     * Made by doFinalOrInit during onOpenStart and released in onClose. The read and skip paths
     * use !! and rely on onOpenStart having run first.
     */
    private var decryptor: D? = null

    private val mEncodeData = ByteArray(65536)

    /**
     * onOpened sets V1 mode only when Arrays.equals finds this array equal to the header it read,
     * length included.
     */
    private val byteOfEncryptV1 = byteArrayOf(
        'k'.toByte(), 'g'.toByte(), ':'.toByte(), 'm'.toByte(), 'e'.toByte(), 'd'.toByte(), 'i'.toByte(), 'a'.toByte(), ':'.toByte(), 'v'.toByte(), '1'.toByte(), 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00
    )

    private var head64Bytes: ByteArray? = null
    /**
     * Neither onClose nor onOpenStart resets this, so detection runs once per instance and later
     * opens reuse the detected mode.
     */
    private var hasCheckedEncryptMode = false
    private var isEncryptV1 = false

    //on API < 21 the decryptor is re-created instead of reused via doFinal
    private val lowAndroidSDK = Build.VERSION.SDK_INT < 21

    /**
     * Bytes still owed to the 4096-byte block the decryptor is in; 0 means the next byte starts a
     * new block.
     */
    private var byteLeftToDecrypt = 0

    /**
     * Throws HttpDataSourceException if no decryptor exists afterwards, which is why callers can
     * use decryptor!! right after it.
     */
    private fun doFinalOrInit() {
        val d = decryptor
        if (d != null && !lowAndroidSDK) {
            d.doFinal()
        } else {
            decryptor = initDecryptor()
        }
        if (decryptor == null) {
            throw HttpDataSource.HttpDataSourceException("Decrypt lib init failed", null, null, 1)
        }
    }

    /**
     * A failing init, of any Throwable, is printed and turned into null, which doFinalOrInit then
     * reports as an exception.
     */
    private fun initDecryptor(): D? {
        decryptor?.also {
            it.doFinal()
            it.release()
            decryptor = null
        }
        val newCipher = D()

        try {
            newCipher.init()
            return newCipher
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Example: position 10000 lies 10000 % 4096 = 1808 bytes into its block. The request therefore
     * starts at 8192 + 64 = 8256, and the 1808 bytes are stored in bytesToSkip4FixPosition.
     */
    override fun fixRangePosition(position: Long): Long {
        if (!isEncryptV1) return super.fixRangePosition(position)

        bytesToSkip4FixPosition = position % 4096
        if (KGPlayerLog.inDebug()) KGPlayerLog.d(
            TAG,
            "fixRangePosition, position：$position , bytesToSkip4FixPosition: $bytesToSkip4FixPosition"
        )

        //fix head64Bytes offset
        return position - bytesToSkip4FixPosition + HEAD_BYTES_SIZE
    }

    override fun onClose() {
        decryptor?.also {
            it.doFinal()
            it.release()
            decryptor = null
        }
        byteLeftToDecrypt = 0
    }

    override fun onOpenStart(dataSpec: DataSpec) {
        byteLeftToDecrypt = 0
        doFinalOrInit()
    }

    /**
     * Returns the number of header bytes consumed that will not be handed on. That is the header
     * count in V1 mode and 0 otherwise, because readBufferProxy later prepends head64Bytes. If the
     * stream ends inside the header, the short count is returned and the mode stays unchecked.
     */
    override fun onOpened(dataSpec: DataSpec, inputStream: InputStream?): Int {
        if (KGPlayerLog.inDebug()) KGPlayerLog.d(TAG, "onOpened, dataSpec: $dataSpec, hasCheckedEncryptMode: $hasCheckedEncryptMode, isEncryptV1: $isEncryptV1")
        if (inputStream == null) return 0
        // After detection, only a V1 open at position 0 still has the header ahead of it. For
        // other V1 positions, fixRangePosition adds HEAD_BYTES_SIZE to the range start.
        if (hasCheckedEncryptMode) {
            if (isEncryptV1 && dataSpec.position == 0L) inputStream.also {
                if (KGPlayerLog.inDebug()) KGPlayerLog.d(TAG, "onOpened, inputStream.skip: $HEAD_BYTES_SIZE.toLong()")
                // skip may take fewer bytes, so the header is read through until it is all gone.
                var headBytesSkipped = 0
                while (headBytesSkipped < HEAD_BYTES_SIZE) {
                    val read = it.read(mEncodeData, 0, HEAD_BYTES_SIZE - headBytesSkipped)
                    if (read == -1) return headBytesSkipped
                    headBytesSkipped += read
                }
                return HEAD_BYTES_SIZE
            }
            return 0
        }
        var headBytesRead = 0
        head64Bytes = ByteArray(HEAD_BYTES_SIZE)
        val buffer = head64Bytes!!
        try {
            while (headBytesRead < HEAD_BYTES_SIZE) {
                val read = inputStream.read(buffer, headBytesRead, HEAD_BYTES_SIZE - headBytesRead)
                if (read == -1) return headBytesRead
                headBytesRead += read
            }
            // On a mismatch the header stays in head64Bytes, so readBufferProxy can emit it as
            // payload.
            if (Arrays.equals(byteOfEncryptV1, head64Bytes)) {
                isEncryptV1 = true
                supportRangeRequest = true //encrypted resource is support Range
            } else {
                isEncryptV1 = false
                supportRangeRequest = false
            }
            hasCheckedEncryptMode = true
            if (KGPlayerLog.inDebug()) KGPlayerLog.d(TAG, "onOpened, isEncryptV1: $isEncryptV1, buffer: ${Arrays.toString(head64Bytes)}")
            return if (isEncryptV1) headBytesRead else 0
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException("inputStream?.read, IOException: ${e.localizedMessage}", null, dataSpec, 1)
        }
    }

    /**
     * Skipped bytes go through the decryptor with the same block bookkeeping as readBufferProxy,
     * and the output is discarded. After a skip, the decryptor and byteLeftToDecrypt therefore
     * match the stream position.
     */
    override fun onSkipRead(skipBuffer: ByteArray, read: Int) {
        if (!isEncryptV1) {
            decryptor!!.update(skipBuffer, 0, read)
            return
        }

        var leftDataOffset = 0

        if (byteLeftToDecrypt > 0) {
            if (read < byteLeftToDecrypt) {
                decryptor!!.update(skipBuffer, 0, read)
                byteLeftToDecrypt -= read
                return
            }
            decryptor!!.update(skipBuffer, 0, byteLeftToDecrypt)
            leftDataOffset += byteLeftToDecrypt
            byteLeftToDecrypt = 0
        }

        // Example: a skip of 10000 bytes with nothing owed gives two full blocks and a remainder
        // of 1808. The remainder starts a third block and leaves byteLeftToDecrypt at 2288.
        val leftDataSize = read - leftDataOffset
        val integerMultiple = leftDataSize / 4096
        val remainder = leftDataSize % 4096

        if (integerMultiple > 0) {
            var integerMultipleIndex = 0
            do {
                integerMultipleIndex++
                doFinalOrInit()
                decryptor!!.update(skipBuffer, leftDataOffset, 4096)
                leftDataOffset += 4096
            } while (integerMultipleIndex < integerMultiple)
        }

        if (remainder > 0) {
            doFinalOrInit()
            decryptor!!.update(skipBuffer, leftDataOffset, remainder)
            byteLeftToDecrypt = 4096 - remainder
        }
    }


    /**
     * Reads at most mEncodeData.size raw bytes, decrypts them, and copies the output into buffer
     * at the same offsets. A bytesToRead of -1 marks an unknown length.
     */
    override fun readBufferProxy(inputStream: InputStream, buffer: ByteArray, readLength: Int, bytesToRead: Long): Int {
        val innerReadLength = if (readLength <= mEncodeData.size) readLength else mEncodeData.size

        var fullRead = 0 //starts after head64Bytes when isEncryptV1 == false

        //add header64 to the head
        val head64Bytes = head64Bytes
        // The first non-V1 call emits the detection header ahead of the stream data, so the stream
        // read begins at offset 64 in mEncodeData.
        if (!isEncryptV1 && head64Bytes != null) {
            if (KGPlayerLog.inDebug()) KGPlayerLog.d(
                TAG,
                "readBufferProxy, isEncryptV1$isEncryptV1 , head64Bytes: ${Arrays.toString(this.head64Bytes)}, readLength: $readLength"
            )
            fullRead = HEAD_BYTES_SIZE
            System.arraycopy(head64Bytes, 0, mEncodeData, 0, HEAD_BYTES_SIZE)
            this.head64Bytes = null //read done
        }

        while (fullRead < innerReadLength) {
            //这次没读完就接着读
            val read = inputStream.read(mEncodeData, fullRead, innerReadLength - fullRead)
            if (read == -1) {
                // A known length that ends early is an error. An unbounded read returns what it
                // has, or reports end of input if it has nothing.
                if (bytesToRead != -1L) {
                    if (KGPlayerLog.inDebug())
                        KGPlayerLog.d(
                            TAG,
                            "readBufferProxy, hasRead: $fullRead, innerReadLength: $innerReadLength, bytesRemaining: ${bytesToRead - bytesRead}"
                        )
                    throw EOFException()
                } else if (fullRead == 0) return -1 else break
            }
            fullRead += read
        }

        // Non-V1 data has no block boundaries, so the whole chunk goes through the running
        // decryptor in one update.
        if (!isEncryptV1) {
            val out = decryptor!!.update(mEncodeData, 0, fullRead)
            System.arraycopy(out, 0, buffer, 0, fullRead)
            return fullRead
        }

        // Example: with 3192 bytes owed and fullRead 3000, all 3000 continue the open block and
        // 192 remain owed. With fullRead 4096 instead, 3192 bytes close the block and the other
        // 904 start a new one.
        var leftDataOffset = 0
        if (byteLeftToDecrypt > 0) {
            if (fullRead < byteLeftToDecrypt) {
                val out = decryptor!!.update(mEncodeData, 0, fullRead)
                System.arraycopy(out, 0, buffer, 0, fullRead)
                byteLeftToDecrypt -= fullRead
                return fullRead
            }
            val out = decryptor!!.update(mEncodeData, 0, byteLeftToDecrypt)
            System.arraycopy(out, 0, buffer, 0, byteLeftToDecrypt)
            leftDataOffset += byteLeftToDecrypt
            byteLeftToDecrypt = 0
        }
        val leftDataSize = fullRead - leftDataOffset
        val integerMultiple = leftDataSize / 4096
        val remainder = leftDataSize % 4096

        if (integerMultiple > 0) {
            var integerMultipleIndex = 0
            do {
                integerMultipleIndex++
                doFinalOrInit()
                val out = decryptor!!.update(mEncodeData, leftDataOffset, 4096)
                System.arraycopy(out, 0, buffer, leftDataOffset, 4096)
                leftDataOffset += 4096
            } while (integerMultipleIndex < integerMultiple)
        }

        // A trailing partial block starts here and is finished by the next read or skip through
        // byteLeftToDecrypt.
        if (remainder > 0) {
            doFinalOrInit()
            val out = decryptor!!.update(mEncodeData, leftDataOffset, remainder)
            System.arraycopy(out, 0, buffer, leftDataOffset, remainder)
            byteLeftToDecrypt = 4096 - remainder
        }

        return fullRead
    }
}
