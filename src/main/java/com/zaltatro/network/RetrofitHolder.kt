/*
 * Hands out Retrofit clients for the fixed SSO base URLs, building each once and caching it by
 * weak reference. getRetrofit first lets the system property rewrite the base URL, then keys the
 * cache on that URL plus the IP and port the provider gives for its scheme. Each Retrofit takes an
 * OkHttpClient from a second weak cache, which adds a HostHeaderInterceptor and a hostname check
 * when the provider supplies an IP for the URL's scheme. All Retrofits share one Gson setup, with
 * ResponseGsonAdapter handling Resp.
 */
package com.zaltatro.network

import app.network.interceptor.HostHeaderInterceptor
import com.google.gson.GsonBuilder
import com.zaltatro.network.calladapter.TimeoutCallAdapterFactory
import com.zaltatro.network.typeadapter.ResponseGsonAdapter
import com.zaltatro.network.util.KGNetworkLog
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHolder {

    private const val TAG = "RetrofitHolder"

    private const val SSO_BASE_URL = "https://sso.example/v2/"
    private const val SSO_MDELAY_BASE_URL = "https://sso-mdelay.example/v2/"
    private const val SSO_LISTEN_BASE_URL = "https://sso-listen.example/v2/"
    private const val TEST_SSO_BASE_URL = "https://sso-test.example/v2/"

    /**
     * The setting (a system property, e.g. "http://127.0.0.1:8080") that takes the place of the
     * scheme and host of every base URL; unset, the base URLs stay as written.
     */
    const val API_BASE_PROPERTY = "cloudplayer.api.base"

    @JvmStatic
    private val sRetrofitMap = ConcurrentHashMap<String, WeakReference<Retrofit>>()
    @JvmStatic
    private val sOkHttpClientMap = ConcurrentHashMap<String, WeakReference<OkHttpClient>>()

    private fun getDomainName(url: String) = runCatching {
        val host = URI(url).host
        if (host.startsWith("www.")) {
            host.substring(4)
        } else {
            host
        }
    }.getOrElse {
        it.printStackTrace()
        url
    }

    /**
     * Checks the TLS session against the base URL's host with the platform's default verifier, so
     * a connection opened to a bare IP must still present that host's certificate; false when the
     * URL yields no host.
     */
    private fun verifyBaseUrlHost(baseUrl: String, session: SSLSession?): Boolean {
        val host = runCatching { URI(baseUrl).host }.getOrNull() ?: return false
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
    }

    private fun getOKHttpClient(baseUrl: String, variableHolder: IVariableProvider?): OkHttpClient {
        // With no provider, or with both IPs null or empty, every base URL shares the "default"
        // client; otherwise the key pairs the URL with the IP and port of its own scheme.
        val key = if (variableHolder?.httpHostIp.isNullOrEmpty() && variableHolder?.httpsHostIp.isNullOrEmpty()) {
            "default"
        } else if (baseUrl.startsWith("https://", true)) {
            "$baseUrl-${variableHolder?.httpsHostIp}-${variableHolder?.httpsHostPort}"
        } else {
            "$baseUrl-${variableHolder?.httpHostIp}-${variableHolder?.httpHostPort}"
        }
        var okHttpClientRef = sOkHttpClientMap[key]
        if (okHttpClientRef == null) {
            okHttpClientRef = WeakReference(getOKHttpClientInstance(baseUrl, variableHolder))
            sOkHttpClientMap[key] = okHttpClientRef
        }
        // If the referent was already collected, a new client is built and its reference replaces
        // the stale entry.
        return okHttpClientRef.get() ?: getOKHttpClientInstance(baseUrl, variableHolder).also {
            sOkHttpClientMap[key] = WeakReference(it)
        }
    }

    private fun getOKHttpClientInstance(baseUrl: String, variableHolder: IVariableProvider?): OkHttpClient {
        // The interceptor always logs at BODY level, but lines reach KGNetworkLog only in debug
        // and are cut to their first 20000 characters.
        val logInterceptor = HttpLoggingInterceptor {
            if (KGNetworkLog.inDebug()) {
                val log = if (it.length < 20000) {
                    it
                } else {
                    it.substring(0, 20000)
                }
                KGNetworkLog.d("ktv-api-log", log)
            }
        }.apply {
            level = HttpLoggingInterceptor.Level.BODY
        }

        val okBuilder = OkHttpClient.Builder()
                .connectTimeout(10_000L, TimeUnit.MILLISECONDS)
                .readTimeout(10_000L, TimeUnit.MILLISECONDS)
                .addInterceptor(logInterceptor)
        // Only the IP of the URL's own scheme counts, so an https URL with only an http IP set
        // gets a plain client; an unset port is passed as 0, and the verifier accepts only when
        // the hostname equals that IP and the session matches the base URL's host.
        if (baseUrl.startsWith("http://", true) && variableHolder?.httpHostIp.isNullOrEmpty().not()) {
            okBuilder
                    .addInterceptor(HostHeaderInterceptor(variableHolder?.httpHostIp, variableHolder?.httpHostPort
                            ?: 0, getDomainName(baseUrl)))
                    .hostnameVerifier { hostname, session ->
                        hostname == variableHolder?.httpHostIp && verifyBaseUrlHost(baseUrl, session)
                    }
        } else if (baseUrl.startsWith("https://", true) && variableHolder?.httpsHostIp.isNullOrEmpty().not()) {
            okBuilder
                    .addInterceptor(HostHeaderInterceptor(variableHolder?.httpsHostIp, variableHolder?.httpsHostPort
                            ?: 0, getDomainName(baseUrl)))
                    .hostnameVerifier { hostname, session ->
                        hostname == variableHolder?.httpsHostIp && verifyBaseUrlHost(baseUrl, session)
                    }
        }
        return okBuilder.build()
    }

    private fun getRetrofit(baseUrl: String): Retrofit {
        return getRetrofit(baseUrl, null)
    }

    fun getRetrofit(variableHolder: IVariableProvider): Retrofit {
        return getRetrofit(SSO_BASE_URL, variableHolder)
    }

    fun getApiMonitorRetrofit(variableHolder: IVariableProvider): Retrofit = getRetrofit(SSO_MDELAY_BASE_URL, variableHolder)

    fun getPlayDataMonitorRetrofit(variableHolder: IVariableProvider): Retrofit = getRetrofit(SSO_LISTEN_BASE_URL, variableHolder)

    internal fun getRetrofit(baseUrl: String, variableHolder: IVariableProvider?): Retrofit {
        val baseUrl = System.getProperty(API_BASE_PROPERTY)?.let { baseUrl.replaceFirst(Regex("^https?://[^/]+/"), it.trimEnd('/') + "/") } ?: baseUrl
        val keySuffix = if (baseUrl.startsWith("https://", true)) {
            "-${variableHolder?.httpsHostIp}-${variableHolder?.httpsHostPort}"
        } else {
            "-${variableHolder?.httpHostIp}-${variableHolder?.httpHostPort}"
        }
        val key = "$baseUrl$keySuffix"
        if (KGNetworkLog.inDebug()) {
            KGNetworkLog.d(TAG, "getRetrofitInstance, key: $key")
        }
        var retrofitRef = sRetrofitMap[key]
        if (retrofitRef == null) {
            retrofitRef = WeakReference(getRetrofitInstance(baseUrl, variableHolder))
            sRetrofitMap[key] = retrofitRef
        }
        return retrofitRef.get() ?: getRetrofitInstance(baseUrl, variableHolder).also {
            sRetrofitMap[key] = WeakReference(it)
        }
    }

    private fun getRetrofitInstance(baseUrl: String, variableHolder: IVariableProvider?): Retrofit {
        if (KGNetworkLog.inDebug()) {
            KGNetworkLog.d(TAG, "getRetrofitInstance, baseUrl: $baseUrl, " +
                    "httpHostIp: ${variableHolder?.httpHostIp}, httpHostPort: ${variableHolder?.httpHostPort}，" +
                    " httpsHostIp: ${variableHolder?.httpsHostIp}, httpsHostPort: ${variableHolder?.httpsHostPort}")
        }
        // Distinct Retrofit keys can share this client, e.g. every key built without host IPs gets
        // the "default" one.
        val okHttpClient = getOKHttpClient(baseUrl, variableHolder)
        if (KGNetworkLog.inDebug()) {
            KGNetworkLog.d(TAG, "getOKHttpClient, okHttpClient: ${okHttpClient.hashCode()}")
        }
        // Transient fields are skipped, HTML characters stay unescaped, and ResponseGsonAdapter
        // covers Resp and its subclasses.
        val gson = GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.TRANSIENT)
                .disableHtmlEscaping()
                .registerTypeHierarchyAdapter(Resp::class.java, ResponseGsonAdapter(),)
                .create()
        return Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(TimeoutCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .build()
    }

    /**
     * Only the Retrofit cache is emptied; cached OkHttpClients stay and are reused by rebuilt
     * Retrofits while still reachable.
     */
    fun clearAllRetrofitInstance() {
        sRetrofitMap.clear()
    }
}
