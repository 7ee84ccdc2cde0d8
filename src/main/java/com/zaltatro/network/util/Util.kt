/*
 * Validates the IVariableProvider fields that network calls need, first logging them in debug mode
 * with pKey shortened.
 */
package com.zaltatro.network.util

import android.text.TextUtils

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider

@Keep
object Util {

    @JvmStatic
    fun checkVarsValid(variableProvider: IVariableProvider): Boolean {
        if (KGNetworkLog.inDebug()) {
            val pid = variableProvider.pid
            val pkey = variableProvider.pKey
            // Only the first four characters of pKey reach the log; take returns the whole string
            // if it is shorter.
            val subPkey = pkey.take(4)
            // The user token is a secret: only log whether it is set
            val maskedUserToken = if (TextUtils.isEmpty(variableProvider.userToken)) "" else "***"
            KGNetworkLog.d(
                "VariableProvider",
                "checkVarsValid, pid: $pid, pkey: $subPkey..., deviceId: ${variableProvider.deviceId}, userId: ${variableProvider.userId}, userToken: $maskedUserToken"
            )
        }

        // Valid means pid, pKey and deviceId are non-empty and userId is not the string "-1"; the
        // token is not checked.
        return !TextUtils.isEmpty(variableProvider.pid)
                && !TextUtils.isEmpty(variableProvider.pKey)
                && !TextUtils.isEmpty(variableProvider.deviceId)
                && "-1" != variableProvider.userId
    }

}
