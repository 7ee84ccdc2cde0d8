/*
 * Base ViewModel that turns failed Resp results into a message posted on apiCallFail, and turns
 * player status codes into LiveData flags that observers react to.
 */
package com.zaltatro.cloudplayer.base.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zaltatro.network.Resp

open class BaseViewModel : ViewModel() {
    var isCloseConnect: MutableLiveData<Boolean> = MutableLiveData()
    var isInfoFailure: MutableLiveData<Boolean> = MutableLiveData()

    val apiCallFail = MutableLiveData<String>()

    /**
     * Returns the response unchanged. On failure, five specific codes replace the server message
     * with fixed text. If the message is still null or empty, a "code = … msg = …" fallback is
     * posted instead. postValue lets this run off the main thread.
     */
    fun <T> getRepositoryApiCall(data: Resp<T>): Resp<T> {
        if (!data.isSuccess) {
            var msg = data.msg
            when (data.code) {
                200001 -> {
                    msg = "参数错误"
                }
                200002 -> {
                    msg = "系统繁忙"
                }
                200006 -> {
                    msg = "系统错误，请稍后重试"
                }
                200003 -> {
                    msg = "认证信息过期或错误,请重新登录"
                }
                200004 -> {
                    msg = "当前设备未激活"
                }
            }
            msg = if (TextUtils.isEmpty(msg)) {
                "code = ${data.code}  msg = ${data.msg}"
            } else {
                msg!!
            }
            apiCallFail.postValue(msg)
        }
        return data
    }

    /**
     * Only statuses 1 and 3 post a flag; any other value, including null, posts nothing.
     */
    fun processStatus(status: Int?) {
        when (status) {
            1 -> {//云播放器已关闭
                isCloseConnect.postValue(true)
            }
            3 -> {
                isInfoFailure.postValue(true)
            }
        }
    }
}
