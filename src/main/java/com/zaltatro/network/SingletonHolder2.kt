/*
 * Two-argument form of the same lazy singleton: only the first call's arguments reach the creator,
 * which is then released; instance is public, so callers can read it without creating.
 */
package com.zaltatro.network

open class SingletonHolder2<T, in A, in B>(creator: (A, B) -> T) {

    private var creator: ((A, B) -> T)? = creator

    @Volatile
    var instance: T? = null

    fun getInstance(arg1: A, arg2: B): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg1, arg2)
                instance = created
                creator = null
                created
            }
        }
    }
}
