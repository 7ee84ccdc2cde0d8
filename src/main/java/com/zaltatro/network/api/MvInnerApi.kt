package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.MvUrl

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import o.a0.a
import o.a0.i_2
import o.a0.o_2
import o.d_2

/**
 * MV相关内部接口
 */
@Keep
class MvInnerApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    /**
     * 获取单个MV播放地址
     * @param mvId String Mv_id
     */
    fun getMvUrl(mvId: String): d_2<Resp<MvUrl>> {
        val params = HashMap<String, Any>()
        // mv_id is added before signing, so the signature covers it along with the common fields
        // put into the same map.
        params["mv_id"] = mvId
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).g(MvService::class.java).getMvUrl(signature, params)
    }

    @JvmSuppressWildcards
    interface MvService {

        @o_2("mv/url")
        fun getMvUrl(
                @i_2("signature") signature: String?,
                @a params: Map<String, @JvmSuppressWildcards Any>
        ): d_2<Resp<MvUrl>>
    }
}
