/*
 * Declares the Retrofit service for MV lookups: by accompaniment id, search, list by category and
 * the category list. Each endpoint is a POST that takes a signature header and a map body,
 * matching the pattern in which SignProvider fills the map and returns the signature before the
 * call is made.
 */
package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.entity.Mv
import com.zaltatro.network.entity.MvCategoryList
import com.zaltatro.network.entity.MvList

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call

/**
 * MV相关接口
 */
@Keep
class MvApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    @JvmSuppressWildcards
    interface MvService {

        // The signature parameter is nullable here, while SignProvider.addCommonParamsAndReturn
        // returns a non-null String.
        @POST("accompany/mv")
        fun getMvByAccId(
            @Header("signature") signature: String?,
            @Body params: Map<String, @JvmSuppressWildcards Any>
        ): Call<Resp<Mv>>

        @POST("mv/search")
        fun getSearchMvList(
            @Header("signature") signature: String?,
            @Body params: Map<String, @JvmSuppressWildcards Any>
        ): Call<Resp<MvList>>

        @POST("mv/category/mv")
        fun getMvListByCategoryId(
            @Header("signature") signature: String?,
            @Body params: Map<String, @JvmSuppressWildcards Any>
        ): Call<Resp<MvList>>

        @POST("mv/category/list")
        fun getMvCategory(
            @Header("signature") signature: String?,
            @Body params: Map<String, @JvmSuppressWildcards Any>
        ): Call<Resp<MvCategoryList>>
    }
}
