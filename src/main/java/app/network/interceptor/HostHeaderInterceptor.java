package app.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HostHeaderInterceptor implements Interceptor {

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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The request is rewritten only when both hostName and hostHeader are non-empty. Otherwise
        // it goes on unchanged and port is ignored as well.
        if (!TextUtils.isEmpty(hostName) && !TextUtils.isEmpty(hostHeader)) {
            HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder().host(hostName);
            // No port is stored as 0: the URL then keeps its own.
            if (port > 0) {
                urlBuilder.port(port);
            }
            HttpUrl url = urlBuilder.build();
            originalRequest = originalRequest.newBuilder().url(url).header("Host", hostHeader).build();
        }
        return chain.proceed(originalRequest);
    }
}
