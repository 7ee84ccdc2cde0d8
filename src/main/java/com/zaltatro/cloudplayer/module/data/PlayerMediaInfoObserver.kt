/*
 * Lazily created shared subject that keeps listeners in registration order and passes the same
 * media info to each of them, one after another on the caller's thread.
 */
package com.zaltatro.cloudplayer.module.data

import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo

class PlayerMediaInfoObserver :SubjectListener {
    companion object{
        private val instance: Lazy<PlayerMediaInfoObserver> = lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayerMediaInfoObserver()
        }

        fun getInstance() = instance.value
    }

    private val list = ArrayList<ObserverListener>()

    override fun add(observerListener: ObserverListener) {
        // Duplicates are not filtered, so a listener added twice is called twice, and remove drops
        // only one copy.
        list.add(observerListener)
    }

    override fun remove(observerListener: ObserverListener) {
        list.remove(observerListener)
    }

    override fun notifyObserver(mediaInfo: CloudPlayerMediaInfo) {
        list.forEach{
            it.observerUpData(mediaInfo)
        }
    }
}
