/*
 * Handles back presses on the music play screen in escalating steps. A press first reveals a
 * hidden action bar, then closes a visible music queue. Only after that does it ask to exit the
 * app.
 */
package com.zaltatro.cloudplayer.module.main.musicplay

import android.view.View

import androidx.activity.OnBackPressedCallback

import com.zaltatro.cloudplayer.module.main.musicqueue.MusicQueueDelegate
import com.zaltatro.cloudplayer.tv.R

import app.common.ui.dialog.ConfirmDialog

import kotlin.system.exitProcess

class MusicPlayBackPressedCallback(private val fragment: MusicPlayFragment) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (!fragment.showActionBar) {
            fragment.showActionBar(true)
            return
        }
        val musicQueueView = MusicQueueDelegate.sInstance.getQueueView()
        // A null queue view counts as not visible, so the press goes on to the exit dialog.
        if (musicQueueView?.visibility == View.VISIBLE) {
            fragment.showMusicQueueView(false)
            return
        }
        ConfirmDialog(fragment.requireContext()) {
            if (it) {
                fragment.requireActivity().finish()
                // Ends the whole process once the activity is finishing.
                exitProcess(0)
            }
        }.apply {
            setMessage(fragment.resources.getString(R.string.exit_app))
            show()
        }
    }
}
