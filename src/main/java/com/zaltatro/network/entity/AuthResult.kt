/*
 * Holds an auth status: 0 is success, and the default -1 fails.
 */
package com.zaltatro.network.entity

data class AuthResult(
    var status: Int = -1
) {
    val isAuthSuccess: Boolean get() = status == 0
}
