/*
 * Plays music videos on a TV screen with the shared player held by MvUltimatePlayerProvider, and
 * keeps a remote controller told of what is playing. New media arrives through a
 * PlayerMediaInfoObserver listener that calls playMedia, and the player's state events then drive
 * the onPlay* handlers, which redraw the action bar and send sync messages through
 * CloudsPlayerMessageManager. Remote commands come in through an IActionCommand attached to
 * ActionCommandManager and run on the UI thread. Two coroutine loops tick every second (progress
 * and auto-hide) and every five seconds (position sync), and user input resets the shared
 * MusicQueueDelegate.mvShowActionCount. initData registers all listeners and creates the player,
 * and onDestroy removes them and releases the player.
 */
package com.zaltatro.cloudplayer.module.main.mvplay

import android.opengl.GLSurfaceView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.View.VISIBLE
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zaltatro.cloudplayer.base.ui.BaseViewBindingVMFragment
import com.zaltatro.cloudplayer.databinding.FragmentMvPlayBinding
import com.zaltatro.cloudplayer.dialog.MvQualityDialog
import com.zaltatro.cloudplayer.module.data.ActionCommand
import com.zaltatro.cloudplayer.module.data.ActionCommandManager
import com.zaltatro.cloudplayer.module.data.CloudPlayerInfo
import com.zaltatro.cloudplayer.module.data.CloudPlayerSetting
import com.zaltatro.cloudplayer.module.data.IActionCommand
import com.zaltatro.cloudplayer.module.data.MvUltimatePlayerProvider
import com.zaltatro.cloudplayer.module.data.ObserverListener
import com.zaltatro.cloudplayer.module.data.PlayerMediaInfoObserver
import com.zaltatro.cloudplayer.module.data.PlayerMediaProvider
import com.zaltatro.cloudplayer.module.data.type.MediaQualityType
import com.zaltatro.cloudplayer.module.main.musicqueue.MusicQueueDelegate
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.cloudplayer.utils.LogUtil
import com.zaltatro.cloudplayer.utils.TimeTransformUtils
import com.zaltatro.cloudplayer.widget.TVMusicQueueActionListener
import com.zaltatro.player.C
import com.zaltatro.player.IUltimatePlayer
import com.zaltatro.player.MediaSource
import com.zaltatro.player.PlaybackException
import com.zaltatro.player.UltimatePlayer
import com.zaltatro.player.util.KGPlayerLog
import app.common.ui.dialog.ConfirmDialog
import app.util.DeviceIdProvider
import app.util.RateLimiter
import app.util.ToastUtils
import app.util.ViewAnimations
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.system.exitProcess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as its own click and key listener for every action-bar control, so the auto-hide counter
 * can be reset from one place per input type.
 */
class MVPlayFragment :
    BaseViewBindingVMFragment<FragmentMvPlayBinding, MVPlayViewModel>(),
    View.OnClickListener, View.OnKeyListener {
    companion object {
        const val TAG = "MVPlayFragment"
    }
    
    /**
     * Kept in a field only so onDestroy can dismiss a disconnect dialog that is still open.
     */
    private var closeDialog: ConfirmDialog? = null
    /**
     * Last value pushed by viewModel.currentFavoriteInfo; a favourite click sends "del" when true
     * and "add" when false.
     */
    private var currentMediaFavorite = false
    /**
     * Length of the current clip in whole seconds, also used as the seek bar maximum; it is set in
     * onPlayPrepared and zeroed on error or stop.
     */
    private var duration = 0
    /**
     * Mirrors onHiddenChanged; both polling loops skip their work while this is true.
     */
    private var mHidden = false
    private var isSeeking = false
    /**
     * Set by onPause only when it paused a playing player, so the resulting STATE_PAUSED event is
     * not reported as a user pause and onResume knows to resume.
     */
    private var pausePlay = false
    /**
     * True while the action bar is shown; back presses, clicks, key presses and the auto-hide tick
     * all read it.
     */
    var showActionBar = true
    private var queueActionListener: TVMusicQueueActionListener? = null
    private var mvQualityDialog: MvQualityDialog? = null
    private var observerListener: ObserverListener? = null
    /**
     * Holds the same command instance that was attached so onDestroy can detach it.
     */
    private var iActionCommand: IActionCommand? = null
    
    /**
     * Back handling runs in priority order: a hidden action bar is shown first, then an open queue
     * is closed, and only then is the exit dialog offered; onHiddenChanged disables this callback
     * while the fragment is hidden.
     */
    private val mBackPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!showActionBar) {
                    showActionBar(true)
                    return
                }
                val musicQueueView = MusicQueueDelegate.sInstance.getQueueView()
                if (musicQueueView != null && musicQueueView.visibility == VISIBLE) {
                    showMusicQueueView(false)
                    return
                }
                // Confirming finishes the activity and then ends the whole process with status 0,
                // so no later lifecycle work is relied on.
                val confirmDialog = ConfirmDialog(requireContext()) { confirm: Boolean ->
                    if (confirm) {
                        requireActivity().finish()
                        exitProcess(0)
                    }
                }
                confirmDialog.setMessage(
                    resources.getString(R.string.exit_app)
                )
                confirmDialog.show()
            }
        }
    }
    
    /**
     * Turns a quality code into its position in MediaQualityType.MV_QUALITY; a code not in that
     * list gives -1, which the Int overload ignores.
     */
    private fun changeMvQualityImage(mvQuality: String) {
        changeMvQualityImage(MediaQualityType.MV_QUALITY.indexOf(mvQuality))
    }
    
    /**
     * A true value means the clip is already a favourite, so the button shows the unfavourite
     * drawables; false sets the favourite image and clears the focus drawable.
     */
    private fun changeFavouriteState(currentMediaFavourite: Boolean) {
        if (currentMediaFavourite) {
            mViewBinding.tvActionBar.ivFavourite.apply {
                setNormalDrawable(this@MVPlayFragment.context?.resources?.getDrawable(R.mipmap.ic_player_unfavourite_nomal))
                setFocusDrawable(this@MVPlayFragment.context?.resources?.getDrawable(R.mipmap.ic_player_unfavourite_facous))
            }
        } else {
            mViewBinding.tvActionBar.ivFavourite.setFocusDrawable(null)
            mViewBinding.tvActionBar.ivFavourite.setImageResource(R.mipmap.ic_player_favourite)
        }
    }
    
    /**
     * "one" and "random" have their own icons; any other value, "seq" included, shows the
     * sequential icon.
     */
    private fun changePlayOrder(order: String) {
        when (order) {
            "one" -> mViewBinding.tvActionBar.ivMode.setImageResource(
                R.mipmap.ic_player_play_mode_one)
            "random" -> mViewBinding.tvActionBar.ivMode.setImageResource(
                R.mipmap.ic_player_play_mode_random)
            else -> mViewBinding.tvActionBar.ivMode.setImageResource(
                R.mipmap.ic_player_play_mode_seq)
        }
    }
    
    /**
     * Called once a second by the polling loop while visible: each tick with the bar shown adds
     * one to the shared counter, and the tick that reaches 6 hides the bar, zeroes the counter and
     * closes the quality dialog and queue. Because clicks, keys, seeks and the queue reset the
     * counter to 0, the bar hides after about six idle seconds.
     */
    private fun controlActionBarShow() {
        if (showActionBar) {
            if (MusicQueueDelegate.mvShowActionCount < 6) {
                MusicQueueDelegate.mvShowActionCount += 1
                if (MusicQueueDelegate.mvShowActionCount % 6 == 0) {
                    // 计数满6次后隐藏控制栏
                    showActionBar(false)
                    MusicQueueDelegate.mvShowActionCount = 0
                    if (mvQualityDialog != null && mvQualityDialog!!.isAdded) {
                        mvQualityDialog!!.dismiss()
                    }
                    showMusicQueueView(false)
                }
            }
        }
    }
    
    /**
     * Fits the video inside the parent while keeping its aspect ratio: fill the width, and if that
     * is too tall, fill the height instead. With a 1920x1080 parent, a 1280x720 video gives
     * 1920x1080; a 720x1280 video first gives height 3413, which is too tall, so it becomes
     * 607x1080. An unknown size falls back to 4:3, giving 1440x1080.
     */
    private fun fixSurfaceView(width: Int, height: Int) {
        if (mViewBinding.surfaceView.visibility != VISIBLE) {
            mViewBinding.surfaceView.visibility = VISIBLE
        }
        val layoutParams = mViewBinding.surfaceView.layoutParams
        // Measured sizes are read from the direct parent and are zero if it has not been measured
        // yet.
        val viewGroup = mViewBinding.surfaceView.parent as View
        //容器宽度
        val viewGroupWidth = viewGroup.measuredWidth
        //容器高度
        val viewGroupHeight = viewGroup.measuredHeight
        if (height > 0 && width > 0) {
            layoutParams.width = viewGroupWidth
            // Integer arithmetic truncates, so the result can be a pixel short of the exact ratio.
            layoutParams.height = viewGroupWidth * height / width
            if (layoutParams.height > viewGroupHeight) {
                layoutParams.height = viewGroupHeight
                layoutParams.width = viewGroupHeight * width / height
            }
        } else {
            layoutParams.width = viewGroupWidth
            layoutParams.height = viewGroupWidth * 3 / 4
            if (layoutParams.height > viewGroupHeight) {
                layoutParams.height = viewGroupHeight
                layoutParams.width = viewGroupHeight * 4 / 3
            }
        }
        mViewBinding.surfaceView.layoutParams = layoutParams
        // Makes the surface buffer match the computed layout size so frames are not scaled to a
        // different buffer.
        mViewBinding.surfaceView.holder.setFixedSize(layoutParams.width, layoutParams.height)
    }
    
    /**
     * Releases any player left from before and creates a new one through the provider, then
     * attaches listeners to that new instance, so this must run before anything calls
     * MvUltimatePlayerProvider.player.
     */
    private fun initPlayer() {
        with(MvUltimatePlayerProvider) {
            player?.release()
            initPlayer(requireContext())
            player?.addPlayerEventListener(object : IUltimatePlayer.PlayerEventListener {
                override fun onMediaSourceChanged(mediaSource: MediaSource) {
                    KGPlayerLog.d("MVPlayFragment",
                        "onMediaSourceChanged, MediaSource: $mediaSource")
                }
                
                override fun onPlaybackStateChanged(state: Int) {
                    KGPlayerLog.d("MVPlayFragment", "state: $state")
                    // Each handled state maps to one onPlay* handler; any other state value is
                    // only logged.
                    when (state) {
                        IUltimatePlayer.STATE_PREPARED -> {
                            onPlayPrepared()
                        }
                        IUltimatePlayer.STATE_PLAYING -> {
                            onPlayStarted()
                        }
                        IUltimatePlayer.STATE_PAUSED -> {
                            // A pause issued by onPause itself is not reported to the remote and
                            // leaves the icon as it is.
                            if(pausePlay){
                                return
                            }
                            onPlayPaused()
                        }
                        IUltimatePlayer.STATE_STOPPED -> {
                            onPlayStopped()
                        }
                        IUltimatePlayer.STATE_ENDED -> {
                            onPlayEnded()
                        }
                    }
                }
                
                override fun onSeekCompleted() {}
                
                override fun onPlayerError(error: PlaybackException) {
                    KGPlayerLog.d("MVPlayFragment", "onPlayerError, error: $error")
                    onPlayError(error)
                }
                
                override fun onBufferingStart() {
                    KGPlayerLog.d("MVPlayFragment", "onBufferingStart")
                }
                
                override fun onBufferingEnd() {
                    KGPlayerLog.d("MVPlayFragment", "onBufferingEnd")
                }
                
                override fun onBufferingUpdate(percent: Int) {
                    KGPlayerLog.d("MVPlayFragment", "onBufferingUpdate, percent: $percent")
                }
                
            })
            // Only video size changes are used, to resize the surface to the clip's aspect ratio.
            player?.addVideoListener(object : IUltimatePlayer.VideoListener {
                override fun onVideoSizeChanged(width: Int, height: Int) {
                    fixSurfaceView(width, height)
                }
                
                override fun onSurfaceSizeChanged(width: Int, height: Int) {
                }
                
                override fun onRenderedFirstFrame() {
                }
                
            })
        }
    }
    
    /**
     * Reports play or pause status to the remote for the current media, and does nothing if there
     * is none. With a null offsetTime it reports the player's current position, otherwise the
     * given offset; the duration comes from the player or 0. For example, a call with false and no
     * offset while the player is at 42000 reports 42000 and "pause".
     */
    private fun notifyMessageCurrentSync(playing: Boolean, offsetTime: Long? = null) {
        PlayerMediaProvider.currentMediaInfo?.let { mediaInfo ->
            val offset = if (null == offsetTime)
                (MvUltimatePlayerProvider.player?.currentPosition ?: 0)
            else 0L
            CloudsPlayerMessageManager.INSTANCE.notifyCurrentSync(mediaInfo,
                offsetTime ?: offset,
                if (playing) "play" else "pause",
                "mv",
                (MvUltimatePlayerProvider.player?.duration ?: 0))
        }
    }
    
    /**
     * Reports a pause at the clip's full duration, then either replays the same media by notifying
     * observers with manualPlay cleared (repeat-one) or asks the remote side for the next item.
     * The surface stays invisible until the next prepare shows it again.
     */
    private fun onPlayEnded() {
        val currentMediaInfo = PlayerMediaProvider.currentMediaInfo
        currentMediaInfo?.let {
            notifyMessageCurrentSync(false, it.duration)
        }
        showPauseState()
        if ("one" == CloudPlayerSetting.playOrder) {
            PlayerMediaProvider.currentMediaInfo?.let {
                it.manualPlay = false
                PlayerMediaInfoObserver.getInstance().notifyObserver(it)
            }
        } else {
            CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
        }
        mViewBinding.surfaceView.visibility = View.INVISIBLE
    }
    
    /**
     * An error reports offset 0 and clears the duration, so the seek bar maximum is stale until
     * the next prepare.
     */
    private fun onPlayError(error: PlaybackException?) {
        notifyMessageCurrentSync(false, 0)
        duration = 0
        showPauseState()
    }
    
    /**
     * Uses the live player position, since no offset is passed.
     */
    private fun onPlayPaused() {
        notifyMessageCurrentSync(false)
        showPauseState()
    }
    
    /**
     * A pending "pause" state is honoured once and then switched back to "play", so later prepares
     * start playback. Afterwards the duration, seek bar and progress are set, a sync at offset 0
     * is sent, and a pending start offset is applied with a second sync.
     */
    private fun onPlayPrepared() {
        if ("pause" == PlayerMediaProvider.state) {
            MvUltimatePlayerProvider.player?.pause()
            showPauseState()
            PlayerMediaProvider.state = "play"
        } else {
            MvUltimatePlayerProvider.player?.play()
        }
        mViewBinding.surfaceView.visibility = View.VISIBLE
        // Requires the player to exist; milliseconds are truncated to seconds, so 215700 becomes
        // 215.
        duration = (MvUltimatePlayerProvider.player!!.duration / 1000).toInt()
        mViewBinding.tvActionBar.playerTotalTime.text = TimeTransformUtils.toProgress(duration)
        mViewBinding.tvActionBar.playerSeeker.max = duration
        // Seek bar units are seconds here, so each D-pad step moves playback 15 seconds.
        mViewBinding.tvActionBar.playerSeeker.setKeyProgressIncrement(15)
        updateProgress()
        notifyMessageCurrentSync(MvUltimatePlayerProvider.player?.isPlaying ?: false, 0)
        // The start offset is used at most once, because it is cleared right after the seek.
        if (PlayerMediaProvider.offsetTime != 0L) {
            MvUltimatePlayerProvider.player?.seekTo(PlayerMediaProvider.offsetTime)
            notifyMessageCurrentSync(MvUltimatePlayerProvider.player?.isPlaying ?: false,
                PlayerMediaProvider.offsetTime)
            PlayerMediaProvider.offsetTime = 0
        }
    }
    
    /**
     * While playing, the toggle shows the pause drawables, and the remote is told the live
     * position.
     */
    private fun onPlayStarted() {
        notifyMessageCurrentSync(true)
        mViewBinding.tvActionBar.ivToggle.apply {
            setNormalDrawable(this@MVPlayFragment.context?.resources?.getDrawable(R.mipmap.tv_player_toggle_pause))
            setFocusDrawable(this@MVPlayFragment.context?.resources?.getDrawable(R.mipmap.tv_player_toggle_focus_pause))
        }
    }
    
    private fun onPlayStopped() {
        duration = 0
        showPauseState()
    }
    
    /**
     * An empty URL is treated as a play error: it reports a pause at 0, shows a toast, resets the
     * player and returns. Otherwise it builds an MV MediaSource from the id, URL and quality, and
     * the STATE_PREPARED event later continues in onPlayPrepared.
     */
    private fun playMedia(playerMediaInfo: CloudPlayerMediaInfo) {
        if (TextUtils.isEmpty(playerMediaInfo.mvUrl)) {
            notifyMessageCurrentSync(false, 0)
            ToastUtils.showToast(getString(R.string.mv_play_error))
            onPlayError(null)
            MvUltimatePlayerProvider.player?.reset()
            return
        }
        val mediaSource = MediaSource(
            playerMediaInfo.mvId,
            playerMediaInfo.mvUrl,
            MediaQualityType.getMVPlayQuality(playerMediaInfo.mvQuality),
            0,
            C.MEDIA_TYPE_MV
        )
        // Only PlaybackException is caught; it is logged and reported as a play error. The quality
        // icon below is still updated after a failure.
        try {
            with(MvUltimatePlayerProvider) {
                // Reset comes before setting the new source so the previous clip is dropped first.
                player?.reset()
                player?.setMediaSource(mediaSource)
                player?.prepare()
            }
        } catch (e: PlaybackException) {
            LogUtil.d("PlaybackException ==  " + e.message + " ")
            onPlayError(e)
        }
        // The quality icon follows the media's quality code; a null code leaves the icon as it
        // was.
        playerMediaInfo.mvQuality?.let {
            changeMvQualityImage(it)
        }
    }
    
    /**
     * Falls back to the device model when no device name is set; the user line joins the nickname,
     * "的" and the name.
     */
    private fun setDeviceInfo() {
        mViewBinding.tvInfoBar.tvDeviceName.text = (if (TextUtils.isEmpty(
                CloudPlayerInfo.deviceName))
            DeviceIdProvider.getDeviceModel() else CloudPlayerInfo.deviceName)
        mViewBinding.tvInfoBar.tvUserName.text = CloudPlayerInfo.userNick + "的" + CloudPlayerInfo.name
    }
    
    /**
     * 显示动作栏
     *
     * @param show 是否显示
     */
    private fun showActionBar(show: Boolean) {
        // The flag is updated before the animation so later input sees the new state at once;
        // showing also moves focus to the play toggle.
        showActionBar = show
        if (show) {
            ViewAnimations.animateIn(mViewBinding.tvActionBar.root, true)
            ViewAnimations.animateIn(mViewBinding.tvInfoBar.root, false)
            mViewBinding.tvActionBar.ivToggle.requestFocus()
        } else {
            ViewAnimations.animateOut(mViewBinding.tvActionBar.root, true)
            ViewAnimations.animateOut(mViewBinding.tvInfoBar.root, false)
        }
    }
    
    /**
     * 显示播放队列窗口
     */
    fun showMusicQueueView(show: Boolean) {
        // Opening or closing the queue counts as activity and restarts the auto-hide count.
        MusicQueueDelegate.mvShowActionCount = 0
        // Closing the queue hands focus back to the queue button.
        if (show) {
            MusicQueueDelegate.sInstance.showMusicQueueView(show, 2)
        } else {   //有队列窗口是显示状态时，关闭
            val musicQueueView = MusicQueueDelegate.sInstance.getQueueView()
            if (musicQueueView != null && musicQueueView.visibility == VISIBLE) {
                MusicQueueDelegate.sInstance.showMusicQueueView(false, 2)
            }
            mViewBinding.tvActionBar.ivQueue.requestFocus()
        }
    }
    
    /**
     * Used for every non-playing state, so the toggle offers play.
     */
    private fun showPauseState() {
        mViewBinding.tvActionBar.ivToggle.apply {
            setNormalDrawable(this@MVPlayFragment.context?.resources?.getDrawable(R.mipmap.tv_player_toggle_play))
            setFocusDrawable(this@MVPlayFragment.context?.resources?.getDrawable(R.mipmap.tv_player_toggle_focus_play))
        }
    }
    
    /**
     * 更新播放进度
     */
    private fun updateProgress() {
        // Skipped when the fragment is detached, because the binding and player may not be usable
        // then; the player itself must exist because of the non-null assertion.
        if (!isAdded) {
            return
        }
        // Milliseconds to whole seconds to match the seek bar, so 65400 becomes 65.
        val currentProgress =
            (MvUltimatePlayerProvider.player!!.currentPosition / 1000).toInt()
        mViewBinding.tvActionBar.playerSeeker.progress = currentProgress
        mViewBinding.tvActionBar.playerCurrentTime.text =
            TimeTransformUtils.toProgress(currentProgress)
    }
    
    /**
     * The order matters: the player must exist before the observer can play media, and the
     * listener and command handler are registered before the current media is replayed, so
     * playback starts for whatever was already selected.
     */
    override fun initData() {
        super.initData()
        setDeviceInfo()
        initPlayer()
        observerListener = object : ObserverListener {
            override fun observerUpData(playerMediaInfo: CloudPlayerMediaInfo) {
                // When the mode becomes "song", a playing MV is reset and the rest is skipped,
                // leaving the MV UI unchanged.
                when (playerMediaInfo.realMode) {
                    "song" -> {
                        // 收到切歌消息时，重置播放器
                        MvUltimatePlayerProvider.player?.apply {
                            if (isPlaying) {
                                reset()
                            }
                        }
                        return
                    }
                }
                // The switch-to-MV button is hidden for items whose type is "mv"; the favourite
                // button is shown only when the library is "mv".
                mViewBinding.tvActionBar.ivMv.visibility =
                    if ("mv" == playerMediaInfo.type) View.GONE else View.VISIBLE
                mViewBinding.tvActionBar.ivFavourite.visibility =
                    if ("mv" == CloudPlayerSetting.libraryId) View.VISIBLE else View.GONE
                playMedia(playerMediaInfo)
                // The favourite result arrives later through currentFavoriteInfo.
                viewModel.getIsFavorite(playerMediaInfo.mvId)
            }
            
        }
        // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed.
        viewModel.apiCallFail.observe(this) {
            ToastUtils.showToast(it)
        }
        viewModel.currentFavoriteInfo.observe(this) {
            currentMediaFavorite = it
            changeFavouriteState(it)
        }
        observerListener?.let {
            PlayerMediaInfoObserver.getInstance().add(it)
        }
        // The MV-mode check runs on the calling thread, and the command itself is posted to the UI
        // thread; if the activity is already gone, the command is dropped.
        val actionCommand = object : IActionCommand {
            override fun notifyCommand(command: Int, favorite: Boolean, offset: Long) {
                //当前播放的不是MV时，关闭画质弹窗并忽略命令
                if ("mv" != PlayerMediaProvider.currentMediaInfo?.realMode) {
                    mvQualityDialog?.dismiss()
                    return  //直接消费了
                }
                activity?.runOnUiThread {
                    when (command) {
                        ActionCommand.COMMAND_PLAY_ORDER -> changePlayOrder(CloudPlayerSetting.playOrder)
                        ActionCommand.COMMAND_PLAY_RESET -> MvUltimatePlayerProvider.player?.reset()
                        ActionCommand.COMMAND_MV_PLAY -> MvUltimatePlayerProvider.player?.play()
                        ActionCommand.COMMAND_MV_PAUSE -> MvUltimatePlayerProvider.player?.pause()
                        ActionCommand.COMMAND_RENAME -> setDeviceInfo()
                        // Seeks, then tells the remote the requested offset rather than reading it
                        // back from the player.
                        ActionCommand.COMMAND_CHANGE_OFFSET -> {
                            MvUltimatePlayerProvider.player?.seekTo(offset)
                            notifyMessageCurrentSync(MvUltimatePlayerProvider.player?.isPlaying
                                ?: false, offset)
                        }
                        // Re-queries the favourite state so the icon follows a change made
                        // elsewhere.
                        ActionCommand.COMMAND_MV_FAVOURITE -> {
                            PlayerMediaProvider.currentMediaInfo?.mvId?.let {
                                viewModel.getIsFavorite(it)
                            }
                        }
                    }
                }
            }
        }
        iActionCommand = actionCommand
        ActionCommandManager.getInstance()?.attach(actionCommand)
        // Replays the current media so the newly registered listener starts it.
        PlayerMediaProvider.currentMediaInfo?.let {
            PlayerMediaInfoObserver.getInstance().notifyObserver(it)
        }
        // Runs about once a second for as long as the fragment's lifecycleScope lives, refreshing
        // progress and driving auto-hide only while visible.
        lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                delay(1_000)
                if (!mHidden) {
                    updateProgress()
                    controlActionBarShow()
                }
            }
        }
        // Every five seconds, while visible and playing, resends the live position so the remote
        // stays in step.
        lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                delay(5_000)
                if (!mHidden) {
                    MvUltimatePlayerProvider.player?.let {
                        if (it.isPlaying) {
                            notifyMessageCurrentSync(true, it.currentPosition)
                        }
                    }
                }
            }
        }
        // Sets the order icon from the stored setting at start-up.
        changePlayOrder(CloudPlayerSetting.playOrder)
    }
    
    /**
     * Every control gets the key listener so any key press restarts the auto-hide count and brings
     * back a hidden bar.
     */
    override fun initView() {
        setOnKeyListener(this,
            mViewBinding.tvInfoBar.ivClose,
            mViewBinding.tvActionBar.ivNext,
            mViewBinding.tvActionBar.ivPrev,
            mViewBinding.tvActionBar.ivNext,
            mViewBinding.tvActionBar.ivSongQuality,
            mViewBinding.tvActionBar.ivToggle,
            mViewBinding.tvActionBar.ivQueue,
            mViewBinding.tvActionBar.ivMv,
            mViewBinding.tvActionBar.ivFavourite,
            mViewBinding.tvActionBar.ivMode,
            mViewBinding.tvActionBar.ivMvQuality)
        
        mViewBinding.tvInfoBar.ivClose.setOnClickListener(this)
        mViewBinding.tvActionBar.ivMv.setOnClickListener(this)
        mViewBinding.tvActionBar.ivNext.setOnClickListener(this)
        mViewBinding.tvActionBar.ivPrev.setOnClickListener(this)
        mViewBinding.tvActionBar.ivToggle.setOnClickListener(this)
        mViewBinding.tvActionBar.ivSongQuality.setOnClickListener(this)
        mViewBinding.tvActionBar.ivMvQuality.setOnClickListener(this)
        mViewBinding.tvActionBar.ivQueue.setOnClickListener(this)
        mViewBinding.tvActionBar.ivMode.setOnClickListener(this)
        mViewBinding.tvActionBar.ivFavourite.setOnClickListener(this)
        mViewBinding.vContent.setOnClickListener(this)
        
        //设置默认获取焦点
        mViewBinding.tvActionBar.ivToggle.requestFocus()
        // In the MV screen this button shows the song icon and the MV quality button replaces the
        // song quality one.
        mViewBinding.tvActionBar.ivMv.setImageResource(R.mipmap.ic_player_song)
        mViewBinding.tvActionBar.ivSongQuality.visibility = View.GONE
        mViewBinding.tvActionBar.ivMvQuality.visibility = View.VISIBLE
        // Gives the queue delegate this screen's queue button.
        MusicQueueDelegate.sInstance.setMvTvQueue(mViewBinding.tvActionBar.ivQueue)
        mViewBinding.tvActionBar.playerSeeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                // Ignores programmatic changes, because updateProgress sets the progress every
                // second and would otherwise trigger a seek each time.
                if (!fromUser) return
                MusicQueueDelegate.mvShowActionCount = 0
                mViewBinding.tvActionBar.playerSeeker.requestFocus()
                // Seek bar seconds become milliseconds, so progress 90 seeks to 90000 and the
                // remote is told 90100.
                val seekProgress = progress * 1000L
                MvUltimatePlayerProvider.player?.seekTo(seekProgress)
                isSeeking = false
                notifyMessageCurrentSync(MvUltimatePlayerProvider.player?.isPlaying
                    ?: false, seekProgress + 100)
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        
        // The GLSurfaceView gets an empty renderer that draws only on request, and its own holder
        // callback is removed, so the surface is used only by the player.
        with(mViewBinding.surfaceView) {
            setZOrderMediaOverlay(true)
            setEGLContextClientVersion(2)
            setRenderer(object : GLSurfaceView.Renderer {
                override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {}
                
                override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {}
                
                override fun onDrawFrame(gl: GL10?) {}
            })
            renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            holder.removeCallback(this)
            holder.addCallback(object : SurfaceHolder.Callback {
                // Each time the surface is created, its holder is handed to the player as the
                // video output.
                override fun surfaceCreated(holder: SurfaceHolder) {
                    MvUltimatePlayerProvider.player?.setVideoSurfaceHolder(mViewBinding.surfaceView.holder)
                }
                
                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int,
                ) {
                }
                
                override fun surfaceDestroyed(holder: SurfaceHolder) {}
            })
        }
        // Registered against the fragment's lifecycle, and also removed explicitly in onDestroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, mBackPressedCallback)
    }
    
    /**
     * Any click restarts the auto-hide count; clicks on controls also bring back a hidden bar,
     * while the content area toggles it.
     */
    override fun onClick(v: View) {
        MusicQueueDelegate.mvShowActionCount = 0
        if (v.id != R.id.v_content && !showActionBar) {
            showActionBar(true)
        }
        when (v.id) {
            R.id.iv_close -> {
                // Confirming sends a reset-connect command to the remote side; declining does
                // nothing.
                closeDialog = ConfirmDialog(requireContext()) { confirm: Boolean ->
                    if (confirm) {
                        CloudsPlayerCommandManager.getInstance()
                            ?.notifyCommand(CloudsPlayCommand.COMMAND_RESET_CONNECT)
                    }
                }
                closeDialog!!.setMessage("确认断开与${CloudPlayerInfo.userNick}的${CloudPlayerInfo.name}的连接？")
                closeDialog!!.show()
            }
            // Chooses pause or play from the live player state; the icon then changes through the
            // state listener.
            R.id.iv_toggle -> MvUltimatePlayerProvider.player?.let {
                if (it.isPlaying) it.pause() else it.play()
            }
            R.id.iv_favourite ->
                PlayerMediaProvider.currentMediaInfo?.mvId?.let { id ->
                    viewModel.addFavorite(id,
                        if (currentMediaFavorite) "del" else "add")
                }
            R.id.iv_next -> CloudsPlayerCommandManager.getInstance()
                ?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
            R.id.iv_prev -> CloudsPlayerCommandManager.getInstance()
                ?.notifyCommand(CloudsPlayCommand.COMMAND_PREV)
            R.id.v_content -> if (showActionBar) {
                showActionBar(false)
            } else {
                showActionBar(true)
            }
            // Media whose songId is empty or "0" has no song form, so a toast is shown and onClick
            // returns early without moving focus. Otherwise it switches the setting to song mode
            // and lets the view model apply it.
            R.id.iv_mv -> {
                PlayerMediaProvider.currentMediaInfo?.let {
                    if (TextUtils.isEmpty(it.songId) || "0" == it.songId) {
                        ToastUtils.showToast(getString(R.string.current_list_is_mv))
                        return
                    }
                    CloudPlayerSetting.playMode = "song"
                    viewModel.changeMusicMode()
                }
                mViewBinding.tvActionBar.ivToggle.requestFocus()
            }
            // Cycles random, then one, then seq, then random again; an unknown value is left as it
            // is, but the icon and the setting notice still run.
            R.id.iv_mode -> {
                with(CloudPlayerSetting) {
                    when (playOrder) {
                        "random" -> {
                            playOrder = "one"
                            ToastUtils.showToast(getString(R.string.song_order_type_one))
                        }
                        "one" -> {
                            playOrder = "seq"
                            ToastUtils.showToast(getString(R.string.song_order_type_seq))
                        }
                        "seq" -> {
                            playOrder = "random"
                            ToastUtils.showToast(getString(R.string.song_order_type_random))
                        }
                    }
                    changePlayOrder(playOrder)
                    viewModel.notifySettingChange()
                }
            }
            R.id.iv_queue -> {
                showMusicQueueView(true)
            }
            R.id.iv_mv_quality -> {
                val playerMediaInfo = PlayerMediaProvider.currentMediaInfo
                // Needs both the current quality and the supported list; without them only a toast
                // is shown.
                if (TextUtils.isEmpty(playerMediaInfo?.mvQuality) || TextUtils.isEmpty(playerMediaInfo?.mvQualitySupport)) {
                    ToastUtils.showToast(resources.getString(R.string.no_mv_quality))
                    return
                }
                // Clicks less than 800 ms apart are dropped, and any older dialog is dismissed
                // before a new one is made.
                if (!RateLimiter.isIntervalPassedFor(800)) return  //防止连续点击重复弹窗
                if (mvQualityDialog != null) {
                    mvQualityDialog!!.dismiss()
                }
                mvQualityDialog = MvQualityDialog()
                // Index -1 only restarts the auto-hide count; any other index changes the quality
                // only when it differs from the current one, then closes the dialog.
                mvQualityDialog!!.setOnQualityTabListener { index: Int ->
                    if (index == -1) {
                        MusicQueueDelegate.mvShowActionCount = 0
                    } else {
                        if (MediaQualityType.MV_QUALITY[index] != PlayerMediaProvider.currentMediaInfo?.mvQuality) {
                            changeMvQualityImage(index, true)
                        }
                        mvQualityDialog?.dismiss()
                        resetUI()
                    }
                }
                val qualitySupport = PlayerMediaProvider.currentMediaInfo?.mvQualitySupport
                // The supported list is a comma-separated string, so "LD,SD,HD" gives three
                // entries.
                mvQualityDialog!!.setSupportedQualities(
                    qualitySupport?.split(",")
                        ?.toTypedArray())
                mvQualityDialog!!.setSelectedQuality(PlayerMediaProvider.currentMediaInfo?.mvQuality)
                MusicQueueDelegate.mvShowActionCount = 0
                if (!mvQualityDialog!!.isAdded) {
                    mvQualityDialog!!.show(childFragmentManager, "MvQualityDialog")
                }
            }
        }
    }
    
    /**
     * Undoes initData: dialogs are closed, the observer and command handler are removed, the back
     * callback is removed and the shared player is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("onDestroy", "MVPlayFragment")
        closeDialog?.dismiss()
        mvQualityDialog?.dismiss()
        observerListener?.let {
            PlayerMediaInfoObserver.getInstance().remove(it)
        }
        mvQualityDialog?.clearListener()
        iActionCommand?.let {
            ActionCommandManager.getInstance()?.detach(it)
        }
        if (null != queueActionListener) {
            queueActionListener = null
        }
        mBackPressedCallback.remove()
        with(MvUltimatePlayerProvider) {
            player?.release()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d("onDestroyView", "MVPlayFragment")
    }
    
    override fun onDetach() {
        super.onDetach()
        LogUtil.d("onDetach", "MVPlayFragment")
    }
    
    /**
     * A hidden fragment gives up back handling so another handler can take it, and the order icon
     * is refreshed in case it changed while hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d("mv onHiddenChanged  = $hidden", "MVPlayFragment")
        mHidden = hidden
        if (!hidden) {
            mViewBinding.tvActionBar.ivToggle.requestFocus()
        }
        mBackPressedCallback.isEnabled = !hidden
        changePlayOrder(CloudPlayerSetting.playOrder)
    }
    
    /**
     * Returns false so the key still gets its normal handling; back is excluded from showing the
     * bar because the back callback shows it itself.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (!showActionBar && keyCode != KeyEvent.KEYCODE_BACK) {
            showActionBar(true)
        }
        MusicQueueDelegate.mvShowActionCount = 0
        return false
    }
    
    /**
     * Pauses only a playing player and records that, so onResume resumes only what was paused
     * here.
     */
    override fun onPause() {
        super.onPause()
        MvUltimatePlayerProvider.player?.let {
            if (it.isPlaying) {
                pausePlay = true
                it.pause()
            }
        }
    }
    
    /**
     * The bar is always shown on resume, and playback resumes only if onPause paused it.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.d(
            " mv onResume",
            "MVPlayFragment"
        )
        showActionBar(true)
        if (pausePlay) {
            MvUltimatePlayerProvider.player?.play()
            pausePlay = false
        }
    }
    
    /**
     * Maps a quality index to a setting code and its icons; -1 returns at once. Index 1 sets "SD"
     * and keeps the standard icons, as does any index above 4, which sets no code. For example, 2
     * sets "QHD" with the hq icons. With needSyncSet the view model is told after the setting is
     * written.
     */
    private fun changeMvQualityImage(qualityIndex: Int, needSyncSet: Boolean = false) {
        if (qualityIndex == -1) {
            return
        }
        var normalDrawable: Int = R.mipmap.ic_mv_quality_standard
        var focusDrawable: Int = R.mipmap.ic_mv_quality_facous_standard
        when (qualityIndex) {
            0 -> {
                CloudPlayerSetting.mvQuality = "LD"
                normalDrawable = R.mipmap.ic_mv_quality_ld
                focusDrawable = R.mipmap.ic_mv_quality_facous_ld
            }
            1 -> CloudPlayerSetting.mvQuality = "SD"
            2 -> {
                CloudPlayerSetting.mvQuality = "QHD"
                normalDrawable = R.mipmap.ic_mv_quality_hq
                focusDrawable = R.mipmap.ic_mv_quality_facous_hq
            }
            3 -> {
                CloudPlayerSetting.mvQuality = "HD"
                normalDrawable = R.mipmap.ic_mv_quality_sq
                focusDrawable = R.mipmap.ic_mv_quality_facous_sq
            }
            4 -> {
                CloudPlayerSetting.mvQuality = "FHD"
                normalDrawable = R.mipmap.ic_mv_quality_blu_ray
                focusDrawable = R.mipmap.ic_mv_quality_facous_blu_ray
            }
        }
        if (needSyncSet) {
            viewModel.changeMvQuality()
        }
        mViewBinding.tvActionBar.ivMvQuality.apply {
            setNormalDrawable(this@MVPlayFragment.context?.resources?.getDrawable(normalDrawable))
            setFocusDrawable(this@MVPlayFragment.context?.resources?.getDrawable(focusDrawable))
        }
    }
    
    /**
     * Scoped to this fragment, so the view model lives as long as the fragment does.
     */
    override fun createViewModel(): MVPlayViewModel {
        return ViewModelProvider(this)[MVPlayViewModel::class.java]
    }
}
