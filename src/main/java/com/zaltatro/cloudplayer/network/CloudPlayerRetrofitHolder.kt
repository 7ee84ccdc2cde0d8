package com.zaltatro.cloudplayer.network

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.RetrofitHolder
import retrofit2.Retrofit

/**
 * Retrofit for the cloud-player host and the SSO host. The API paths start with "v2/", so both base
 * URLs are host roots. Built and cached by RetrofitHolder, with its Gson set-up (the body text is
 * the signed text) and its IP override and base-URL setting.
 */
object CloudPlayerRetrofitHolder {

    private const val CLOUD_PLAYER_BASE_URL = "https://cloudplayer.example/"
    private const val SSO_BASE_URL = "https://sso.example/"

    fun getCloudPlayerRetrofit(variableHolder: IVariableProvider): Retrofit =
        RetrofitHolder.getRetrofit(CLOUD_PLAYER_BASE_URL, variableHolder)

    fun getSSORetrofit(variableHolder: IVariableProvider): Retrofit =
        RetrofitHolder.getRetrofit(SSO_BASE_URL, variableHolder)
}
