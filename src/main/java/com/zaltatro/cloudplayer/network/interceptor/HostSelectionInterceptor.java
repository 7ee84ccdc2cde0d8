package com.zaltatro.cloudplayer.network.interceptor;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.IOException;

import l.b0;
import l.c0;
import l.i0;
import l.k0;

@Keep
public final class HostSelectionInterceptor implements c0 {
    private final String host;
    private final int port;
    private final String hostname;

    public HostSelectionInterceptor(String host, int port, String hostname) {
        this.host = host;
        this.port = port;
        this.hostname = hostname;
    }

    @Override
    public k0 intercept(c0.a chain) throws IOException {
        i0 request = chain.c();
        // Only when both host and hostname are non-empty is the request rebuilt from host and port
        // with a Host header of hostname; otherwise it passes through unchanged.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(hostname)) {
            b0 newUrl = request.k().s().q(host).x(port).h();
            request = request.h()
                    .s(newUrl)
                    .h("Host", hostname)
                    .b();
        }
        return chain.i(request);
    }
}
