/*
 * Reads and writes single String or Int values in a named private SharedPreferences file; each
 * call reopens the file by name, so callers pass the same name and key to read back what they
 * saved.
 */
package com.zaltatro.network.util

import android.content.Context

object SharedPreferenceUtil {

    operator fun get(applicationContext: Context, name: String, key: String, defaultValue: String?): String? {
        return applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            .getString(key, defaultValue)
    }

    /**
     * commit writes synchronously and blocks the calling thread until the value is stored; its
     * Boolean result is ignored here.
     */
    fun save(applicationContext: Context, name: String, key: String, value: String?) {
        applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().apply {
            putString(key, value)
        }.commit()
    }

    operator fun get(applicationContext: Context, name: String, key: String, defaultValue: Int): Int {
        return applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue)
    }

    fun save(applicationContext: Context, name: String, key: String, value: Int) {
        applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().apply {
            putInt(key, value)
        }.commit()
    }
}
