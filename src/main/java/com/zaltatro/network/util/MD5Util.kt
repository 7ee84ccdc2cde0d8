package com.zaltatro.network.util

import java.security.MessageDigest

object MD5Util {

    /**
     * Hex MD5 of the UTF-8 text.
     */
    @JvmStatic
    fun getStrMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
