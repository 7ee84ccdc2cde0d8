package com.zaltatro.cloudplayer.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.List

open class JsonUtils {

    /**
     * Reified T lets the TypeToken keep the full generic type; any parse exception yields null
     * instead of propagating.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> fromJson(json: String): T? {
        return try {
            Gson().fromJson<T>(
                json,
                object : TypeToken<T?>() {}.getType()
            )
        } catch (e: Exception) {
            println("try exception," + e.message)
            null
        }
    }

    /**
     * Reified T puts the element class into the captured list type, so the elements come back as
     * T. Failures return null.
     */
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    inline fun <reified T> fromJson2List(json: String): List<T>? {
        try {
            return Gson().fromJson<List<T>>(
                json,
                object : TypeToken<List<T>>() {}.getType()
            )
        } catch (e: Exception) {
            println("try exception," + e.message)
        }
        return null
    }
}
