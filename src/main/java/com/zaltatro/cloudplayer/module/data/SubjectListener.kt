/*
 * Contract for the subject side: it registers and unregisters ObserverListener instances and
 * pushes a media info to the registered listeners.
 */
package com.zaltatro.cloudplayer.module.data

import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo

/**
 * 被观察者（点）
 */
interface SubjectListener {
    fun add(observerListener: ObserverListener)

    fun remove(observerListener: ObserverListener)

    /**
     * 被观察者notify，观察者的update同步调用
     */

    fun notifyObserver(mediaInfo: CloudPlayerMediaInfo)
}
