/*
 * Reads and writes string values in one named preference store through SharedPreferenceUtil,
 * passing the held application context and the fixed store name on every call. The companion
 * object extends SingletonHolder and hands it the constructor reference ::DefaultPrefs, with
 * Context as the argument type.
 */
package com.zaltatro.player.preferences

import android.content.Context
import androidx.annotation.Keep
import com.zaltatro.network.SingletonHolder
import com.zaltatro.network.util.SharedPreferenceUtil

@Keep
class DefaultPrefs(private val applicationContext: Context) {
    /**
     * Every read and write in this class goes to this one store name, so all keys share a single
     * namespace.
     */
    private val PREFS_NAME_DEFAULT = "ultimate_kugou_default_prefs"

    private fun getFromSharedPreference(key: String, defaultValue: String?): String? {
        return SharedPreferenceUtil[applicationContext, PREFS_NAME_DEFAULT, key, defaultValue]
    }

    private fun saveToSharedPreference(key: String, value: String?) {
        SharedPreferenceUtil.save(applicationContext, PREFS_NAME_DEFAULT, key, value)
    }

    /**
     * When no defaultValue is given, null is passed through to the SharedPreferenceUtil lookup.
     */
    fun getString(key: String, defaultValue: String? = null): String? {
        return getFromSharedPreference(key, defaultValue)
    }

    fun saveString(key: String, value: String?) {
        saveToSharedPreference(key, value)
    }

    private fun saveToSharedPreference(key: String, value: Int) {
        SharedPreferenceUtil.save(applicationContext, PREFS_NAME_DEFAULT, key, value)
    }

    private fun getFromSharedPreference(key: String, defaultValue: Int): Int {
        return SharedPreferenceUtil[applicationContext, PREFS_NAME_DEFAULT, key, defaultValue]
    }

    @Keep
    companion object : SingletonHolder<DefaultPrefs, Context>(::DefaultPrefs) {
        const val TAG = "DefaultPrefs"
    }

}
