/*
 * Extends the OkHttp source so that every response body byte goes through decryptor.update in
 * stream order, including the bytes skipped to reach dataSpec.position. needNotRangeRequest makes
 * the parent fetch the body from its start and skip locally, so the skipped prefix reaches
 * onSkipRead. onOpenStart readies the D instance before each request, and onClose calls doFinal.
 */
package com.zaltatro.player;

import androidx.annotation.Keep;

import com.zaltatro.player.upstream.DataSpec;
import com.zaltatro.player.upstream.HttpDataSource;
import com.zaltatro.sd.D;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

@Keep
public class KGDecryptOKHttpDataSource extends KGOkHttpDataSource {

    private static final String TAG = "KGDecryptOKHttpDataSource";

    /**
     * Staging area for raw body bytes; readBuffer caps each call at these 65536 bytes.
     */
    private final byte[] mEncodeData = new byte[64 * 1024];
    private D decryptor;

    public KGDecryptOKHttpDataSource() {
        super();
        // With this set, the parent sends no Range header, so the body begins at byte 0 and the
        // prefix passes through onSkipRead.
        needNotRangeRequest = true;
        decryptor = initDecryptor();
    }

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

    @Override
    public void onClose() {
        if (decryptor != null) {
            decryptor.doFinal();
        }
    }

    @Override
    public void onOpenStart(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // A missing D is created again and an existing one gets doFinal before the new request;
        // open fails with an HttpDataSourceException if creation still fails.
        if (decryptor == null) {
            decryptor = initDecryptor();
        } else {
            decryptor.doFinal();
        }
        if (decryptor == null) {
            throw new HttpDataSource.HttpDataSourceException("Decrypt lib init failed", null, dataSpec, 1);
        }
    }

    @Override
    public void onSkipRead(byte[] buffer, int bytesRead) {
        // The result is discarded; the call only lets update see every body byte in order, skipped
        // or returned.
        decryptor.update(buffer, 0, bytesRead);
    }

    @Override
    public int readBuffer(InputStream stream, byte[] buffer, int length, long bytesToRead)
            throws IOException {
        // Example: a request for 100000 bytes reads at most 65536, and the caller gets the smaller
        // count back.
        if (length > mEncodeData.length) {
            length = mEncodeData.length;
        }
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
        byte[] decrypted = decryptor.update(mEncodeData, 0, bytesRead);
        System.arraycopy(decrypted, 0, buffer, 0, bytesRead);
        // Required by the parent, whose readInternal compares bytesRead with bytesToRead to stop
        // at the end.
        this.bytesRead += bytesRead;
        return bytesRead;
    }
}
