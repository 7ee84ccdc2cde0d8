package com.zaltatro.player.upstream

import android.net.Uri

/**
 * Where and how to read: uri, start position, HTTP method (1 GET, 2 POST) and whether gzip may be
 * asked for.
 */
class DataSpec private constructor(
    @JvmField val uri: Uri,
    @JvmField val position: Long,
    @JvmField val httpMethod: Int,
    @JvmField val allowGzip: Boolean
) {

    class Builder() {
        private var uri: Uri? = null
        private var position = 0L
        private var httpMethod = 1
        private var allowGzip = false

        /** Starts from the values of dataSpec. */
        constructor(dataSpec: DataSpec) : this() {
            uri = dataSpec.uri
            position = dataSpec.position
            httpMethod = dataSpec.httpMethod
            allowGzip = dataSpec.allowGzip
        }

        fun setUri(uri: Uri) = apply { this.uri = uri }

        fun setPosition(position: Long) = apply { this.position = position }

        fun setHttpMethod(httpMethod: Int) = apply { this.httpMethod = httpMethod }

        fun setAllowGzip(allowGzip: Boolean) = apply { this.allowGzip = allowGzip }

        /** The uri must have been set. */
        fun build() = DataSpec(uri!!, position, httpMethod, allowGzip)
    }

    override fun toString(): String {
        return "DataSpec[$uri, $position, $httpMethod, $allowGzip]"
    }
}
