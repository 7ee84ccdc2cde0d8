/*
 * Holds one process-wide UltimatePlayer built by initPlayer, and each call replaces the previous
 * instance. Before initPlayer, player is null and the queries fall back to 0 and false.
 */
package com.zaltatro.cloudplayer.module.data

import android.content.Context
import com.zaltatro.cloudplayer.network.SDKVariableProvider
import com.zaltatro.player.UltimatePlayer

object MvUltimatePlayerProvider {

    private var mUltimatePlayer: UltimatePlayer? = null

    fun initPlayer(context: Context) {
        mUltimatePlayer = UltimatePlayer(context, SDKVariableProvider)
    }

    val player: UltimatePlayer?
        get() = mUltimatePlayer

    fun getCurrentPosition() = mUltimatePlayer?.currentPosition ?: 0L

    fun isPlaying() = mUltimatePlayer?.isPlaying ?: false

}
