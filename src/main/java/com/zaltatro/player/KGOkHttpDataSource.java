/*
 * Serves an HTTP resource as a readable byte stream over OkHttp. open merges header maps into a
 * Request, executes it synchronously and rejects unsuccessful responses. It then records how many
 * leading body bytes to discard and how many to return. Each read first discards any pending
 * prefix in skipInternal, then fills the caller's array through readBuffer, with bytesRead counted
 * against bytesToRead. onOpenStart, onSkipRead and onClose are empty hooks for subclasses, called
 * before the request, for each discarded chunk and at the start of close. read returns -1 until an
 * open succeeds.
 */
package com.zaltatro.player;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.zaltatro.player.upstream.BaseDataSource;
import com.zaltatro.player.upstream.DataSourceException;
import com.zaltatro.player.upstream.DataSpec;
import com.zaltatro.player.upstream.HttpDataSource;
import com.zaltatro.player.util.Assertions;
import com.zaltatro.player.util.KGPlayerLog;

import app.player.util.DataSourceUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.CookieJar;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Keep
public class KGOkHttpDataSource extends BaseDataSource implements HttpDataSource {
    private static final String TAG = "KGOkHttpDataSource";
    @Nullable
    private final String userAgent;
    @Nullable
    private final RequestProperties defaultRequestProperties;
    private final RequestProperties requestProperties;
    @Nullable
    private DataSpec dataSpec;
    @Nullable
    private Response response;
    /**
     * Set only after a successful open and cleared by close; while it is false, read returns -1
     * and close skips transfer teardown.
     */
    private boolean opened = false;
    private boolean isConnecting = false;

    /**
     * Leading body bytes to discard, set by open and consumed lazily by skipInternal on the next
     * read.
     */
    private long bytesToSkip;
    private long bytesSkipped;
    /**
     * Bytes to return after skipping, or -1 when neither dataSpec.length nor the content length is
     * known.
     */
    private long bytesToRead;
    /**
     * When true, open sends no Range header and discards all dataSpec.position bytes locally,
     * whatever the response code.
     */
    public boolean needNotRangeRequest = false;
    /**
     * Bytes handed to callers since open, excluding skipped bytes; every readBuffer implementation
     * must add to it.
     */
    protected long bytesRead;
    private final Call.Factory callFactory;
    private InputStream responseByteStream;
    /**
     * Static, so every instance shares this scratch array; each skip read takes at most 4096
     * bytes.
     */
    private static final byte[] SKIP_BUFFER = new byte[4096];

    /**
     * Locale.US keeps the lowercasing independent of the device locale; null passes through as
     * null.
     */
    public static String toLowerInvariant(String text) {
        return text != null ? text.toLowerCase(Locale.US) : null;
    }

    public KGOkHttpDataSource() {
        // Uses a fresh OkHttpClient with no user agent and no default request properties.
        this(new OkHttpClient(), null, null, null);
    }

    /**
     * Hook called at the start of every close, even when nothing is open.
     */
    public void onClose() {

    }

    /**
     * Hook called by open before the request is built; throwing here aborts the open before any
     * network call.
     */
    public void onOpenStart(DataSpec dataSpec) throws HttpDataSourceException {

    }

    /**
     * Hook called with each chunk that skipInternal reads, before that chunk's interrupt and EOF
     * checks, so bytesRead can be -1.
     */
    public void onSkipRead(byte buffer[], int bytesRead) {

    }

    private KGOkHttpDataSource(Call.Factory callFactory, @Nullable String userAgent, @Nullable CookieJar cookieJar, @Nullable RequestProperties defaultRequestProperties) {
        super(true);
        this.callFactory = Assertions.checkNotNull(callFactory);
        this.userAgent = userAgent;
        this.defaultRequestProperties = defaultRequestProperties;
        this.requestProperties = new RequestProperties();
    }

    public void clearAllRequestProperties() {
        this.requestProperties.clear();
    }

    public void clearRequestProperty(String name) {
        Assertions.checkNotNull(name);
        this.requestProperties.remove(name);
    }

    public void close() throws HttpDataSourceException {
        onClose();
        // Transfer end and connection teardown happen only for an opened source, so repeated close
        // calls end the transfer once.
        if (this.opened) {
            this.opened = false;
            this.transferEnded();
            this.closeConnectionQuietly();
        }
    }

    /**
     * Returns -1 when there is no response, no body, or the body length is unknown.
     */
    public long getContentLength() {
        return this.response != null && this.response.body() != null ? this.response.body().contentLength() : -1L;
    }

    public int getResponseCode() {
        return this.response == null ? -1 : this.response.code();
    }

    public Map<String, List<String>> getResponseHeaders() {
        return this.response == null ? Collections.emptyMap() : this.response.headers().toMultimap();
    }

    @Nullable
    public Uri getUri() {
        return this.response == null ? null : Uri.parse(this.response.request().url().toString());
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        String message;
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "open, dataSpec: " + dataSpec);
        }
        // Counters reset on each open; bytesToSkip and bytesToRead are reassigned only once the
        // response succeeds.
        this.dataSpec = dataSpec;
        bytesRead = 0;
        bytesSkipped = 0;


        this.transferInitializing(dataSpec);
        onOpenStart(dataSpec);

        Request request = makeRequest(dataSpec);
        Response response;
        ResponseBody responseBody;
        InputStream inputStream;
        // Stays true while execute blocks and is cleared on every exit path below.
        isConnecting = true;
        try {
            this.response = response = this.callFactory.newCall(request).execute();
            responseBody = Assertions.checkNotNull(response.body());
            this.responseByteStream = inputStream = responseBody.byteStream();
        } catch (IOException e) {
            message = e.getMessage();
            isConnecting = false;
            // Matches the lowercased message against a cleartext-policy pattern; any other
            // IOException becomes a generic connect failure.
            if (message != null && toLowerInvariant(message).matches("cleartext communication.*not permitted.*")) {
                throw new CleartextNotPermittedException(e, dataSpec);
            }
            throw new HttpDataSourceException("Unable to connect", e, dataSpec, 1);
        }

        int responseCode = response.code();
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "open, response: " + response.toString());
            KGPlayerLog.d(TAG, "open, response: " + response.headers());
        }
        // When isSuccessful() is false, the body is read into the exception, or replaced by empty bytes if
        // that read fails. The connection is closed before throwing.
        if (!response.isSuccessful()) {
            byte[] errorResponseBody;
            try {
                errorResponseBody = DataSourceUtil.readStreamFully(Assertions.checkNotNull(inputStream));
            } catch (IOException e) {
                errorResponseBody = DataSourceUtil.EMPTY_BYTES;
            }
            Map<String, List<String>> headers = response.headers().toMultimap();
            this.closeConnectionQuietly();
            final InvalidResponseCodeException exception = new InvalidResponseCodeException(responseCode, response.message(), headers, dataSpec, errorResponseBody);
            if (responseCode == 416) {
                exception.initCause(new DataSourceException(0));
            }
            isConnecting = false;
            throw exception;
        } else {
            // Example: with needNotRangeRequest set, position 5000 skips 5000 bytes. Otherwise a
            // 200 to a ranged request carries the full body, so 5000 bytes are skipped. A 206
            // already starts at byte 5000 and skips 0.
            if (needNotRangeRequest) {
                bytesToSkip = dataSpec.position;
            } else {
                bytesToSkip = responseCode == 200 && dataSpec.position != 0L ? dataSpec.position : 0L;
            }

            long contentLength;
            // An explicit dataSpec.length wins. Otherwise the value is the body length minus the
            // skip, e.g. 10000 - 4000 = 6000 bytes to read, or -1 when the length is unknown.
            if (dataSpec.length != -1L) {
                bytesToRead = dataSpec.length;
            } else {
                contentLength = responseBody.contentLength();
                bytesToRead = contentLength != -1L ? contentLength - bytesToSkip : -1L;
            }

            opened = true;
            isConnecting = false;
            this.transferStarted(dataSpec);

            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.d(TAG, "open bytesToRead: " + bytesToRead);
            }

            return this.bytesToRead;
        }
    }

    /**
     * Headers apply in the order default properties, instance properties, then dataSpec headers,
     * so a later map replaces an earlier value under the same key.
     */
    private final Request makeRequest(DataSpec dataSpec) throws HttpDataSourceException {
        long position = dataSpec.position;
        long length = dataSpec.length;
        // HttpUrl.parse returns null for anything that is not a valid http or https URL, which
        // becomes a Malformed URL error.
        HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
        if (url == null) {
            throw new HttpDataSourceException("Malformed URL", dataSpec, 1);
        }

        Request.Builder requestBuilder = new Request.Builder().url(url);
        String headerLine = "Range";
        String headerLineValue = null;

        Map<String, String> headers = new HashMap<>();
        if (this.defaultRequestProperties != null) {
            headers.putAll(this.defaultRequestProperties.getSnapshot());
        }
        headers.putAll(this.requestProperties.getSnapshot());
        headers.putAll(dataSpec.httpRequestHeaders);

        for (java.util.Map.Entry<String, String> headerEntry : headers.entrySet()) {
            String key = headerEntry.getKey();
            headerLineValue = headerEntry.getValue();
            requestBuilder.header(key, headerLineValue);
        }

        // Example: position 100 and length 50 give bytes=100-149, length -1 gives bytes=100-, and
        // position 0 with length -1 sends no Range. addHeader appends, so a Range set through the
        // header maps is kept alongside this one.
        if (!needNotRangeRequest && (position != 0L || length != -1L)) {
            String rangeRequest = "bytes=" + position + "-";
            if (length != -1L) {
                rangeRequest += position + length - 1L;
            }
            requestBuilder.addHeader(headerLine, rangeRequest);
            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.d(TAG, "makeRequest, " + headerLine + ": " + rangeRequest);
            }
        }

        if (this.userAgent != null) {
            requestBuilder.addHeader("User-Agent", this.userAgent);
        }

        // dataSpec.httpBody takes precedence; without it, only httpMethod 2 gets an empty body,
        // and every other method is sent without one.
        RequestBody requestBody = null;
        if (dataSpec.httpBody != null) {
            requestBody = RequestBody.create(null, dataSpec.httpBody);
        } else if (dataSpec.httpMethod == 2) {
            requestBody = RequestBody.create(null, DataSourceUtil.EMPTY_BYTES);
        }

        requestBuilder.method(dataSpec.getHttpMethodString(), requestBody);

        Request request = requestBuilder.build();
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "makeRequest, request: " + request.toString());
            KGPlayerLog.d(TAG, "makeRequest, headers: " + request.headers());
        }
        return request;
    }

    public void setRequestProperty(String name, String value) {
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        this.requestProperties.set(name, value);
    }

    /**
     * Every read runs skipInternal first, which returns at once when nothing is left to skip, so
     * the prefix is discarded before the first data byte is returned.
     */
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        if (!opened) {
            return -1;
        }
        try {
            this.skipInternal();
            return this.readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, 2);
        }
    }

    /**
     * Reads until length bytes arrive or the stream ends; a null stream returns 0. An early end
     * with a known bytesToRead throws EOFException, and with -1 it returns the bytes read so far,
     * or -1 if there are none. Overrides must add to this.bytesRead as this version does.
     */
    public int readBuffer(InputStream stream, byte[] buffer, int length, long bytesToRead)
            throws IOException {
        int bytesRead = 0;
        while (bytesRead < length && stream != null) {
            int bytesReadOfRead = stream.read(buffer, bytesRead, length - bytesRead);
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
        this.bytesRead += bytesRead;
        return bytesRead;
    }

    /**
     * A zero length returns 0 without touching the stream. Example: bytesToRead 6000, bytesRead
     * 5000 and a request for 4096 read at most 1000, and once 6000 is reached it returns -1. Only
     * real reads reach bytesTransferred.
     */
    private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        } else {
            if (this.bytesToRead != -1L) {
                long bytesRemaining = this.bytesToRead - this.bytesRead;
                if (bytesRemaining == 0L) {
                    return -1;
                }
                readLength = (int) Math.min(readLength, bytesRemaining);
            }

            int bytesReadOfRead = this.readBuffer(this.responseByteStream, buffer, readLength, this.bytesToRead);
            if (bytesReadOfRead != -1) {
                this.bytesTransferred(bytesReadOfRead);
            }
            return bytesReadOfRead;
        }
    }

    /**
     * Loops until bytesSkipped equals bytesToSkip, reading at most 4096 bytes per pass, so
     * skipping 10000 takes full reads of 4096, 4096 and 1808. A null stream, as after close, ends
     * the skip quietly; an interrupted thread or an early end of stream throws.
     */
    private void skipInternal() throws IOException {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "skipInternal, bytesToSkip: " + bytesToSkip + ", bytesSkipped: " + bytesSkipped);
        }
        if (bytesSkipped == bytesToSkip) {
            return;
        }

        while (bytesSkipped != bytesToSkip) {
            InputStream inputStream = this.responseByteStream;
            if (inputStream == null) {
                return;
            }
            int bytesToRead = (int) Math.min(bytesToSkip - bytesSkipped, SKIP_BUFFER.length);
            int read = inputStream.read(SKIP_BUFFER, 0, bytesToRead);
            this.onSkipRead(SKIP_BUFFER, read);
            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.d(TAG, "skipInternal, read: " + read + ", bytesSkipped: " + bytesSkipped);
            }
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
            if (read == -1) {
                throw new EOFException();
            }
            // Skipped bytes count toward bytesTransferred but not bytesRead, so bytesRemaining is
            // unaffected.
            bytesSkipped += read;
            bytesTransferred(read);
        }
    }

    /**
     * Afterwards getResponseCode returns -1, the response headers are empty and getUri returns
     * null.
     */
    private void closeConnectionQuietly() {
        if (this.response != null) {
            ResponseBody body = this.response.body();
            Assertions.checkNotNull(body).close();
            this.response = null;
        }
        this.responseByteStream = null;
    }

    public final long bytesRead() {
        return this.bytesRead;
    }

    /**
     * Example: bytesToRead 6000 after 5000 bytes read gives 1000; an unknown length stays -1.
     */
    public final long bytesRemaining() {
        return this.bytesToRead != -1L ? this.bytesToRead - this.bytesRead : this.bytesToRead;
    }

    public final long bytesSkipped() {
        return this.bytesSkipped;
    }
}
