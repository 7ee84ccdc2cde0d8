/*
 * Callback that receives the media info each time a subject notifies its observers.
 */
package com.zaltatro.cloudplayer.module.data

import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo

/**
 * 观察者
 */

interface ObserverListener {
    fun observerUpData(mediaInfo: CloudPlayerMediaInfo)
}
