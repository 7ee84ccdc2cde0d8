/*
 * Kept by @Keep; stores the variable provider but not the Context it receives.
 */
package com.zaltatro.network

import android.content.Context
import androidx.annotation.Keep

@Keep
class UltimateApi(context: Context, private val variableProvider: IVariableProvider) {

    companion object {
        private const val TAG = "UltimateApi"
    }
}
