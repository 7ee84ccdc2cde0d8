/*
 * Holds one shared UltimatePlayer created by initPlayer; until that runs, player is null and the
 * position and playing queries return 0 and false.
 */
package com.zaltatro.cloudplayer.module.data

import android.content.Context
import com.zaltatro.cloudplayer.network.SDKVariableProvider
import com.zaltatro.player.UltimatePlayer

object MusicUltimatePlayerProvider {
    private var mUltimatePlayer: UltimatePlayer? = null
    val player: UltimatePlayer?
        get() = mUltimatePlayer

    /**
     * Calling again replaces the held player with a new one.
     */
    fun initPlayer(context: Context) {
        mUltimatePlayer = UltimatePlayer(
            context,
            SDKVariableProvider
        )
    }


    fun getCurrentPosition(): Long {
        return mUltimatePlayer?.currentPosition ?: 0

    }

    fun isPlaying(): Boolean {
        return mUltimatePlayer?.isPlaying ?: false
    }
}
