/*
 * Copies a source file to a destination file chunk by chunk. Each chunk of up to 4096 bytes goes
 * through decryptor.update, and as many result bytes as were read are written, so the output
 * matches the input in length. A D instance is created at construction and created again on the
 * next decrypt call if its init() threw. readBuffer applies the same per-chunk step to a caller's
 * stream and array. onClose calls doFinal and closes the last input stream that decrypt opened.
 */
package com.zaltatro.player;

import androidx.annotation.Keep;

import com.zaltatro.player.util.KGPlayerLog;
import com.zaltatro.sd.D;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解密 dataSource
 */
@Keep
public class KGDecryptDataSource {

    /**
     * Null when init() threw; decrypt() retries initialization before use and fails if it is still
     * null.
     */
    private D decryptor;
    /**
     * Kept in a field so onClose can also close the stream that decrypt opened.
     */
    private FileInputStream fileInputStream;
    /**
     * Staging area for source bytes in both decrypt and readBuffer, which caps each chunk at 4096
     * bytes.
     */
    private final byte[] mEncodeData = new byte[4 * 1024];
    private final byte[] buffer = new byte[4 * 1024];

    public KGDecryptDataSource() {
        decryptor = initDecryptor();
    }

    /**
     * Catching Throwable means an Error from init() also yields null rather than propagating.
     */
    private D initDecryptor() {
        D decryptor = new D();
        try {
            decryptor.init();
        } catch (Throwable t) {
            t.printStackTrace();
            decryptor = null;
        }
        return decryptor;
    }

    public String decrypt(String src, String dest) throws IOException {
        if (decryptor == null) {
            decryptor = initDecryptor();
        }
        if (decryptor == null) {
            throw new IOException("Decrypt lib init failed");
        }
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d("KGDecryptDataSource", "src: " + src + ", dest: " + dest);
        }
        fileInputStream = new FileInputStream(src);
        FileOutputStream outputStream = new FileOutputStream(dest);
        try {
            while (true) {
                int bytesRead = fileInputStream.read(mEncodeData);
                if (bytesRead == -1) {
                    break;
                }
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d("KGDecryptDataSource", "read: " + bytesRead);
                }
                byte[] decrypted = decryptor.update(mEncodeData, 0, bytesRead);
                // The array from update must hold at least bytesRead bytes, or arraycopy throws
                // IndexOutOfBoundsException.
                System.arraycopy(decrypted, 0, buffer, 0, bytesRead);
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            outputStream.close();
            fileInputStream.close();
        }
        // Reached only when every chunk was written and both streams closed without an exception.
        decryptor.doFinal();
        return dest;
    }

    public void onClose() {
        if (decryptor != null) {
            decryptor.doFinal();
        }
        try {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Source bytes are staged in mEncodeData, so length must not exceed its 4096 bytes. If the
     * stream ends early, a known bytesToRead gives EOFException, while -1 returns the bytes read so
     * far, or -1 if there are none.
     */
    public int readBuffer(InputStream stream, byte[] buffer, int length, long bytesToRead)
            throws IOException {
        int bytesRead = 0;
        while (bytesRead < length) {
            int bytesReadOfRead = stream.read(mEncodeData, bytesRead, length - bytesRead);
            if (bytesReadOfRead == -1) {
                if (bytesToRead != -1L) {
                    throw new EOFException();
                }
                if (bytesRead == 0) {
                    return -1;
                }
                break;
            }
            bytesRead += bytesReadOfRead;
        }
        // One update call covers all the bytes gathered, so reads of 3000 and 1096 bytes give a
        // single call over 4096.
        byte[] decrypted = decryptor.update(mEncodeData, 0, bytesRead);
        System.arraycopy(decrypted, 0, buffer, 0, bytesRead);
        return bytesRead;
    }
}
