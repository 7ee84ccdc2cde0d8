/*
 * Rewrites each outgoing request's URL host, and its port when positive, to fixed values, then
 * sets the Host header to a separate name. The connection therefore goes to one address while the
 * server sees another name. If either host or hostname is empty, the request passes through
 * unchanged.
 */
package com.zaltatro.cloudplayer.network.interceptor;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public final class HostSelectionInterceptor implements Interceptor {
    private final String host;
    private final int port;
    private final String hostname;

    public HostSelectionInterceptor(String host, int port, String hostname) {
        this.host = host;
        this.port = port;
        this.hostname = hostname;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Both values must be non-empty, so the address is never rewritten without the matching
        // Host header, and the header is never set without the rewrite.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(hostname)) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder().host(host);
            // A port of zero or below keeps the port of the original URL, for example 443 for an
            // https URL without an explicit port.
            if (port > 0) {
                urlBuilder.port(port);
            }
            HttpUrl newUrl = urlBuilder.build();
            request = request.newBuilder()
                    .url(newUrl)
                    .header("Host", hostname)
                    .build();
        }
        return chain.proceed(request);
    }
}
