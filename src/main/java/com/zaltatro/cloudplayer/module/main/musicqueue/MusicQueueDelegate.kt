/*
 * Singleton controller that shows or hides a music queue overlay above a play content area and
 * turns clicks in that queue into play commands. Callers must register the queue view and play
 * content with setQueueAndContentView, and optionally the music and MV queue buttons, before
 * showMusicQueueView does anything; release drops these references again. Showing blocks focus in
 * the play content, pops the queue in, focuses it and fills it once MediaQueueListProvider reports
 * loaded data. Hiding clears focus and pops it out. Focus then moves to the music button for
 * formType 1 or the MV button for formType 2.
 */
package com.zaltatro.cloudplayer.module.main.musicqueue

import android.view.View
import android.widget.FrameLayout
import app.util.RateLimiter
import app.util.ViewAnimations
import com.zaltatro.cloudplayer.module.data.MediaQueueListProvider
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.network.entity.SongListData
import com.zaltatro.cloudplayer.widget.TVFocusImageView
import com.zaltatro.cloudplayer.widget.TVMusicQueue
import com.zaltatro.cloudplayer.widget.TVMusicQueueActionListener

class MusicQueueDelegate {
    companion object {
        /**
         * LazyThreadSafetyMode.NONE does no locking, so a first access from two threads at once
         * could create two instances.
         */
        val sInstance: MusicQueueDelegate by lazy(mode = LazyThreadSafetyMode.NONE) { MusicQueueDelegate() }

        /**
         * Shared counters that are reset on every show or hide and when the queue reports index
         * -1.
         */
        var mvShowActionCount = 0

        var musicShowActionCount = 0
    }

    private var mQueueView: TVMusicQueue? = null
    fun getQueueView(): TVMusicQueue? {
        return mQueueView
    }

    private var mPlayContent: FrameLayout? = null
    private var mMusicIvQueue: TVFocusImageView? = null
    private var mMvIvQueue: TVFocusImageView? = null
    private var queueActionListener: TVMusicQueueActionListener? = null
    /**
     * Kept so the listener, which is installed once, hides the queue with the formType of the
     * latest call.
     */
    private var mFormType = 0


    fun release() {
        mQueueView = null
        mPlayContent = null
        mMusicIvQueue = null
        mMvIvQueue = null
        queueActionListener?.let {
            queueActionListener = null
        }
    }

    fun setMusicTvQueue(ivQueue: TVFocusImageView?) {
        mMusicIvQueue = ivQueue
    }

    fun setMvTvQueue(ivQueue: TVFocusImageView?) {
        this.mMvIvQueue = ivQueue
    }


    fun setQueueAndContentView(queueView: TVMusicQueue, playContent: FrameLayout) {
        mQueueView = queueView
        mPlayContent = playContent
    }


    fun showMusicQueueView(show: Boolean, formType: Int) {
        // Calls that come before the limiter's 500 interval has passed are dropped, so quick
        // repeated key presses do not replay the animation.
        if (!RateLimiter.isIntervalPassedFor(500)) {
            return
        }
        // Returns early if no views are registered, for example after release.
        val queueView = mQueueView ?: return
        val playContent = mPlayContent ?: return
        mvShowActionCount = 0
        musicShowActionCount = 0
        mFormType = formType
        // While the overlay is shown, children of the play content cannot take focus behind it.
        playContent.descendantFocusability = if (show) {
            FrameLayout.FOCUS_BLOCK_DESCENDANTS//子视图被屏蔽，自身可以获取焦点。这种属性设置后，如果有子视图原本是要获取焦点的，则就会让自身获取焦点
        } else {
            FrameLayout.FOCUS_AFTER_DESCENDANTS//如果子视图要获取焦点,自身也可以获取焦点
        }
        // The listener is installed only once per queue view. It hides with the formType of the
        // latest call.
        if (queueView.loadSongDataListener == null) {
            queueActionListener = object : TVMusicQueueActionListener {
                override fun onClickItem(mediaInfo: SongListData?, index: Int) {
                    when (index) {
                        -1 -> {
                            mvShowActionCount = 0
                            musicShowActionCount = 0
                        }
                        -2 -> {
                            showMusicQueueView(false, mFormType)
                        }
                        else -> {
                            showMusicQueueView(false, mFormType)
                            mediaInfo?.let {
                                CloudsPlayerCommandManager.getInstance()?.notifyCommand(
                                        CloudsPlayCommand.COMMAND_PLAY_INDEX, if (it.type == "mv") {
                                    it.mvId
                                } else {
                                    it.songId
                                }, index, it.type, true
                                )
                            }
                        }
                    }
                }

                override fun onLoadSongData(page: Int, size: Int) {

                }
            }.apply {
                mQueueView?.loadSongDataListener = this
            }
        }
        if (show) {
            mQueueView?.visibility = View.VISIBLE
            ViewAnimations.popIn(mQueueView)
            mQueueView?.requestFocus()
            // If the data is not loaded yet, the queue is shown without new data.
            if (MediaQueueListProvider.getInstance().isLoaded) {
                mQueueView?.setMediaData()
            }
        } else {
            mQueueView?.clearFocus()
            ViewAnimations.popOut(mQueueView)
        }
        // Any other formType leaves focus where the show or hide step put it.
        if (formType == 1) {
            mMusicIvQueue?.requestFocus()
        }
        if (formType == 2) {
            mMvIvQueue?.requestFocus()
        }
    }


}
