package app.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import l.b0;
import l.c0;
import l.i0;
import l.k0;

public final class HostHeaderInterceptor implements c0 {

    private final String hostName;
    private final int port;
    private final String hostHeader;

    /**
     * hostName 与 hostHeader 都不为空时才会替换请求地址和 Host 请求头。
     *
     * @param hostName   替换请求地址中的域名
     * @param port       替换请求地址中的端口
     * @param hostHeader Host 请求头的值
     */
    public HostHeaderInterceptor(String hostName, int port, String hostHeader) {
        this.hostName = hostName;
        this.port = port;
        this.hostHeader = hostHeader;
    }

    @Override
    public k0 intercept(c0.a chain) throws IOException {
        i0 originalRequest = chain.c();
        // The request is rewritten only when both hostName and hostHeader are non-empty. Otherwise
        // it goes on unchanged and port is ignored as well.
        if (!TextUtils.isEmpty(hostName) && !TextUtils.isEmpty(hostHeader)) {
            b0 url = originalRequest.k().s().q(hostName).x(port).h();
            originalRequest = originalRequest.h().s(url).h("Host", hostHeader).b();
        }
        return chain.i(originalRequest);
    }
}
