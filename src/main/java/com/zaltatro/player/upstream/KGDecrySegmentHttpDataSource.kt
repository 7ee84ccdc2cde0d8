/*
 * Deprecated alias that adds no behaviour. Both constructors forward to
 * KGDecryptSegmentHttpDataSource, and the secondary one supplies the same defaults: 15000 ms
 * timeouts, no cross-protocol redirects and no default request properties. ReplaceWith points
 * callers to the correctly spelled class.
 */
package com.zaltatro.player.upstream

import androidx.annotation.Keep

@Keep
@Deprecated("spell error", ReplaceWith("KGDecryptSegmentHttpDataSource()", "com.zaltatro.player.upstream.KGDecryptSegmentHttpDataSource"))
open class KGDecrySegmentHttpDataSource(
    userAgent: String?,
    connectTimeoutMillis: Int,
    readTimeoutMillis: Int,
    allowCrossProtocolRedirects: Boolean,
    defaultRequestProperties: HttpDataSource.RequestProperties?
) :
    KGDecryptSegmentHttpDataSource(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties) {

    @JvmOverloads
    constructor(
        userAgent: String? = null,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000
    ) : this(userAgent, connectTimeoutMillis, readTimeoutMillis, false, null)
}
