package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.entity.Mv
import com.zaltatro.network.entity.MvCategoryList
import com.zaltatro.network.entity.MvList

import kotlin.jvm.JvmSuppressWildcards

import o.a0.a
import o.a0.i_2
import o.a0.o_2
import o.d_2

/**
 * MV相关接口
 */
@Keep
class MvApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    /**
     * Each call needs a params map already filled by SignProvider and the signature returned for
     * that same map. The signature is nullable here.
     */
    @JvmSuppressWildcards
    interface MvService {

        @o_2("accompany/mv")
        fun getMvByAccId(
            @i_2("signature") signature: String?,
            @a params: Map<String, @JvmSuppressWildcards Any>
        ): d_2<Resp<Mv>>

        @o_2("mv/search")
        fun getSearchMvList(
            @i_2("signature") signature: String?,
            @a params: Map<String, @JvmSuppressWildcards Any>
        ): d_2<Resp<MvList>>

        @o_2("mv/category/mv")
        fun getMvListByCategoryId(
            @i_2("signature") signature: String?,
            @a params: Map<String, @JvmSuppressWildcards Any>
        ): d_2<Resp<MvList>>

        @o_2("mv/category/list")
        fun getMvCategory(
            @i_2("signature") signature: String?,
            @a params: Map<String, @JvmSuppressWildcards Any>
        ): d_2<Resp<MvCategoryList>>
    }
}
