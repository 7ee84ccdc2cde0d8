/*
 * Runs the song playback screen of a remote-controlled cloud player. Media info from
 * PlayerMediaInfoObserver fills the song, album and singer views and starts lyric and favourite
 * lookups through the view model. playMedia then loads the full or trial URL into the shared
 * MusicUltimatePlayerProvider player. Player state callbacks update the toggle icon, report
 * position and play state through CloudsPlayerMessageManager, and at song end either replay the
 * same info or request the next song. Remote commands from ActionCommandManager act on the same
 * player. Listeners registered in initData are removed in onDestroy, which also releases the
 * player.
 */
package com.zaltatro.cloudplayer.module.main.musicplay

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.zaltatro.cloudplayer.base.ui.BaseViewBindingVMFragment
import com.zaltatro.cloudplayer.databinding.FragmentMusicPlayBinding
import com.zaltatro.cloudplayer.dialog.MusicQualityDialog
import com.zaltatro.cloudplayer.module.data.ActionCommand
import com.zaltatro.cloudplayer.module.data.ActionCommandManager
import com.zaltatro.cloudplayer.module.data.CloudPlayerInfo
import com.zaltatro.cloudplayer.module.data.CloudPlayerSetting
import com.zaltatro.cloudplayer.module.data.IActionCommand
import com.zaltatro.cloudplayer.module.data.MusicUltimatePlayerProvider
import com.zaltatro.cloudplayer.module.data.ObserverListener
import com.zaltatro.cloudplayer.module.data.PlayerMediaInfoObserver
import com.zaltatro.cloudplayer.module.data.PlayerMediaProvider
import com.zaltatro.cloudplayer.module.data.type.MediaQualityType
import com.zaltatro.cloudplayer.module.main.musicqueue.MusicQueueDelegate
import com.zaltatro.cloudplayer.module.main.playcontent.PlayContentFragment
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.cloudplayer.utils.LogUtil
import com.zaltatro.cloudplayer.utils.TimeTransformUtils
import com.zaltatro.cloudplayer.utils.ViewUtil
import com.zaltatro.player.C
import com.zaltatro.player.IUltimatePlayer
import com.zaltatro.player.MediaSource
import com.zaltatro.player.PlaybackException
import com.zaltatro.player.util.KGPlayerLog
import app.common.ui.dialog.ConfirmDialog
import app.common.base.dialog.VipTipDialog
import player.lyric.sync.LyricSyncTimer
import app.util.RateLimiter
import app.util.DeviceIdProvider
import app.util.ToastUtils
import app.util.ViewAnimations
import app.image.transform.ImageUtils
import app.core.lyric.manager.LyricManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment is its own click and key listener, so every control wired in initView shares
 * onClick and onKey.
 */
class MusicPlayFragment : BaseViewBindingVMFragment<FragmentMusicPlayBinding, MusicPlayViewModel>(), View.OnClickListener, View.OnKeyListener {

    companion object {
        const val TAG = "MusicPlayFragment"
    }

    /**
     * Kept in a field so onDestroy can remove this same instance from PlayerMediaInfoObserver.
     */
    private var observerListener: ObserverListener? = null

    /**
     * Kept so onDestroy can detach this same instance from ActionCommandManager.
     */
    private var iActionCommand: IActionCommand? = null


    /**
     * Cached favourite state from viewModel.currentFavoriteInfo. A favourite click deletes when
     * true and adds when false.
     */
    private var currentMediaFavorite: Boolean = false
    /**
     * Extra id sent with delFavorite. It is reset to empty for each new song before getIsFavorite
     * runs, so an id from the previous song is never reused.
     */
    private var currentFavoriteSongExtraId = ""
    /**
     * True while the action and info bars are shown. Clicks and key presses use it to reveal
     * hidden bars, and controlActionBarShow counts toward auto-hide only while it is true.
     */
    var showActionBar: Boolean = true

    private var musicQualityDialog: MusicQualityDialog? = null
    private var vipTipDialog: VipTipDialog? = null
    private var closeDialog: ConfirmDialog? = null

    /**
     * Song length in whole seconds, used as the seek bar maximum. onPlayPrepared sets it from the
     * media info; stop and error reset it to 0.
     */
    private var duration = 0

    // 歌曲是不是拖动状态
    private var isSeeking: Boolean = false


    /**
     * True when the current song plays from its trial URL. playMedia sets it, and seeking, the
     * quality toast, handlePlayableCode and onPlayEnded branch on it.
     */
    private var tryPlay = false

    /**
     * Mirrors onHiddenChanged; both periodic loops in initData skip their work while this is true.
     */
    private var mHidden = false

    /**
     * Created on first use, when initView registers it. onHiddenChanged enables it only while the
     * fragment is shown, and onDestroy removes it.
     */
    private val mBackPressedCallback by lazy {
        MusicPlayBackPressedCallback(this)
    }

    /**
     * initPlayer runs first so the shared player exists before the current media info is replayed
     * further down, which reaches playMedia.
     */
    override fun initData() {
        super.initData()
        initPlayer()
        setDeviceInfo()
        observerListener = object : ObserverListener {
            // Runs once per pushed media info. After the mv early return, it rebuilds the song UI
            // and starts the async lookups, then hands off to playMedia as the last step.
            override fun observerUpData(mediaInfo: CloudPlayerMediaInfo) {
                // In "mv" mode the local audio player is reset (playing, paused or preparing) and
                // the dialogs are closed. It returns before any song UI is updated.
                if (mediaInfo.realMode.equals("mv")) {
                    vipTipDialog?.dismiss()
                    val player = MusicUltimatePlayerProvider.player
                    if (player != null) {
                        MusicUltimatePlayerProvider.player?.reset()
                    }
                    musicQualityDialog?.dismiss()
                    return
                } else {
                    // 加载专辑
                    ImageUtils.loadBlurred(context, ImageUtils.toLargeUrl(mediaInfo.albumSizableImg), mViewBinding.ivMusicBackground)
                    // The same enlarged album URL feeds the blurred background above, this palette
                    // mask and the rounded album image below, which uses corner value 30.
                    ImageUtils.loadPaletteBackground(context, ImageUtils.toLargeUrl(mediaInfo.albumSizableImg), mViewBinding.bgMask)
                    ImageUtils.loadRounded(
                        context,
                        ImageUtils.toLargeUrl(mediaInfo.albumSizableImg),
                        mViewBinding.ivAlbum,
                        30
                    )

                    // The lyric and favourite requests below are made only when songId is
                    // non-null; with a null id no request is sent for this song.
                    mViewBinding.tvSongName.text = mediaInfo.songName
                    // 获取歌词
                    mediaInfo.songId?.let { songId ->
                        viewModel.getSongLyric(songId, mediaInfo.songQuality)
                    }

                    // 用vip
                    mViewBinding.ivVip.visibility = if (mediaInfo.isVipSong == 1) View.VISIBLE else View.GONE

                    // 显示专辑
                    if (!mediaInfo.albumName.isNullOrEmpty()) {
                        // Album and singer labels are set to an empty string when the name is
                        // missing, so text from the previous song does not remain.
                        mViewBinding.tvSongAlbum.text = getString(R.string.song_album, mediaInfo.albumName)
                    } else {
                        mViewBinding.tvSongAlbum.text = ""
                    }

                    // 显示歌手
                    if (!mediaInfo.singerName.isNullOrEmpty()) {
                        mViewBinding.tvSongSinger.text = getString(R.string.song_singer, mediaInfo.singerName)
                    } else {
                        mViewBinding.tvSongSinger.text = ""
                    }

                    // The MV button shows only when the song has an mvId and the device allows MV
                    // (playMV not 0).
                    mViewBinding.tvActionBar.ivMv.visibility =
                        if (mediaInfo.mvId.isNullOrEmpty() || CloudPlayerInfo.playMV == 0) View.GONE else View.VISIBLE

                    // changeMusicQualityImage also writes CloudPlayerSetting.songQuality, so this
                    // call keeps the stored quality in step with the song. An unknown quality
                    // string is ignored there.
                    mediaInfo.songQuality?.let { songQuality ->
                        changeMusicQualityImage(songQuality)
                    }

                    // 显示试听
                    mViewBinding.tvVipTip.visibility =
                        if ((mediaInfo.playableCode == 3)) {
                            // Codes other than 3 use INVISIBLE rather than GONE, so the tip keeps
                            // its space in the layout.
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }

                    // Cleared before the favourite lookup so a delete pressed before the reply
                    // arrives never sends the previous song's extra id.
                    currentFavoriteSongExtraId = ""
                    mediaInfo.songId?.let { songId ->
                        viewModel.getIsFavorite(songId)
                    }

                    // Playback starts only after every view for the new song has been updated.
                    playMedia(mediaInfo)
                }
            }
        }
        observerListener?.let {
            PlayerMediaInfoObserver.getInstance().add(it)
        }

        // API failures from the view model surface only as a toast with the message it posts.
        viewModel.apiCallFail.observe(this) {
            ToastUtils.showToast(it)
        }

        // Status 1 (closed) and 3 (info failure) of the favourite calls go to the play content
        // screen, which handles them for its own calls.
        viewModel.isCloseConnect.observe(this) {
            (parentFragment as? PlayContentFragment)?.viewModel?.isCloseConnect?.value = it
        }
        viewModel.isInfoFailure.observe(this) {
            (parentFragment as? PlayContentFragment)?.viewModel?.isInfoFailure?.value = it
        }

        // Caches the flag for onClick and swaps the favourite icons.
        viewModel.currentFavoriteInfo.observe(this) {
            currentMediaFavorite = it
            changeFavouriteState(it)
        }

        viewModel.currentFavoriteSongExtraId.observe(this) {
            currentFavoriteSongExtraId = it
        }

        // Commands are dropped unless the current info is in song mode. Otherwise they run on the
        // UI thread because they touch views and the player. If the fragment has no activity, the
        // command is lost.
        iActionCommand = object : IActionCommand {
            override fun notifyCommand(cmd: Int, favorite: Boolean, offset: Long) {
                if (PlayerMediaProvider.currentMediaInfo?.realMode != "song") {
                    // 不是歌曲模式
                    return
                }
                activity?.runOnUiThread {
                    when (cmd) {
                        // The favourite command does not change the favourite state; it only
                        // re-queries it so the icon follows a change made elsewhere.
                        ActionCommand.COMMAND_FAVOURITE -> {
                            val mediaInfo = PlayerMediaProvider.currentMediaInfo
                            if (mediaInfo != null) {
                                mediaInfo.songId?.let { songId ->
                                    viewModel.getIsFavorite(songId)
                                }
                            }
                        }
                        ActionCommand.COMMAND_PLAY_ORDER -> {
                            changePlayOrder(CloudPlayerSetting.playOrder)
                        }
                        // Reset, play and pause act only on the local player; the toggle icon then
                        // follows through the player state callbacks.
                        ActionCommand.COMMAND_PLAY_RESET -> {
                            MusicUltimatePlayerProvider.player?.reset()
                        }
                        ActionCommand.COMMAND_MUSIC_PLAY -> {
                            MusicUltimatePlayerProvider.player?.play()
                        }
                        ActionCommand.COMMAND_MUSIC_PAUSE -> {
                            MusicUltimatePlayerProvider.player?.pause()
                        }
                        ActionCommand.COMMAND_RENAME -> {
                            setDeviceInfo()
                        }
                        // Seeks to the remote offset and reports that offset back with the
                        // player's current play state.
                        ActionCommand.COMMAND_CHANGE_OFFSET -> {
                            MusicUltimatePlayerProvider.player?.seekTo(offset)
                            notifyMessageCurrentSync(MusicUltimatePlayerProvider.player?.isPlaying == true, offset)
                        }
                    }
                }
            }
        }
        // Attached after the handler exists; onDestroy detaches it.
        iActionCommand?.let {
            ActionCommandManager.getInstance()?.attach(it)
        }

        // A loaded lyric goes to the lyric view, a null one clears it; both toggle lyric sync.
        viewModel.lrc.observe(this) { lyric ->
            if (lyric == null) {
                LyricManager.getInstance().clear()
                LyricSyncTimer.getInstance().requestToggle()
            } else {
                LyricManager.getInstance().setLyricData(lyric.lyricData)
                LyricSyncTimer.getInstance().requestToggle()
            }
        }

        // If a song is already current, it is replayed through the observer so the listener
        // registered above loads it at once.
        val mediaInfo = PlayerMediaProvider.currentMediaInfo
        if (mediaInfo != null) {
            clearPlayInfo()
            PlayerMediaInfoObserver.getInstance().notifyObserver(mediaInfo)
        }

        // One-second tick, cancelled with the lifecycle scope. Repeating Int.MAX_VALUE times makes
        // it run for the fragment's lifetime. While shown, each tick refreshes the seek bar and
        // advances the auto-hide counter.
        lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                delay(1000)
                if (!mHidden) {
                    updateProgress()
                    controlActionBarShow()
                }
            }
        }

        // Every five seconds, while shown and playing, the current position is resent so the
        // remote side stays in step.
        lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                delay(5000)
                if (!mHidden) {
                    MusicUltimatePlayerProvider.player?.let {
                        if (it.isPlaying) {
                            notifyMessageCurrentSync(true, it.currentPosition)
                        }
                    }
                }
            }
        }
        // Sets the mode icon from the stored order on startup.
        changePlayOrder(CloudPlayerSetting.playOrder)
    }

    override fun initView() {
        LogUtil.d(" initView ", TAG)
        // Every focusable control gets the key listener, so any key press resets the auto-hide
        // counter and can reveal the bars.
        setOnKeyListener(this, mViewBinding.tvInfoBar.ivClose, mViewBinding.tvActionBar.ivNext, mViewBinding.tvActionBar.ivPrev, mViewBinding.tvActionBar.ivNext, mViewBinding.tvActionBar.ivSongQuality, mViewBinding.tvActionBar.ivToggle,
            mViewBinding.tvActionBar.ivQueue, mViewBinding.tvActionBar.ivMv, mViewBinding.tvActionBar.ivFavourite, mViewBinding.tvActionBar.ivMode, mViewBinding.tvActionBar.ivMvQuality, mViewBinding.tvActionBar.playerSeeker)
        mViewBinding.tvInfoBar.ivClose.setOnClickListener(this)
        mViewBinding.tvActionBar.ivMv.setOnClickListener(this)
        mViewBinding.tvActionBar.ivNext.setOnClickListener(this)
        mViewBinding.tvActionBar.ivPrev.setOnClickListener(this)
        mViewBinding.tvActionBar.ivToggle.setOnClickListener(this)
        mViewBinding.tvActionBar.ivSongQuality.setOnClickListener(this)
        mViewBinding.tvActionBar.ivMvQuality.setOnClickListener(this)
        mViewBinding.tvActionBar.ivQueue.setOnClickListener(this)
        mViewBinding.tvActionBar.ivFavourite.setOnClickListener(this)
        mViewBinding.tvActionBar.ivMode.setOnClickListener(this)
        // The content area toggles the bars instead of only revealing them, as onClick shows.
        mViewBinding.vContent.setOnClickListener(this)
        mViewBinding.tvActionBar.ivMv.setImageResource(R.mipmap.ic_player_mv)
        // MV support is checked again per song in the observer, where the button can be shown or
        // hidden.
        if (CloudPlayerInfo.playMV == 0) {
            mViewBinding.tvActionBar.ivMv.visibility = View.GONE
        }

        // The screen plays only songs, so the MV quality button is hidden and the song quality
        // button is shown.
        mViewBinding.tvActionBar.ivMvQuality.visibility = View.GONE
        mViewBinding.tvActionBar.ivSongQuality.visibility = View.VISIBLE
        mViewBinding.tvActionBar.ivToggle.requestFocus()

        // Hands the queue button to the delegate that owns the queue view.
        MusicQueueDelegate.sInstance.setMusicTvQueue(mViewBinding.tvActionBar.ivQueue)
        mViewBinding.tvActionBar.playerSeeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user are handled. Progress set by updateProgress arrives with
                // fromUser false and is ignored, so the periodic refresh never triggers a seek.
                if (fromUser) {
                    // A drag counts as activity, resetting the auto-hide counter and keeping focus
                    // on the seek bar.
                    MusicQueueDelegate.musicShowActionCount = 0
                    mViewBinding.tvActionBar.playerSeeker.requestFocus()
                    if (tryPlay) {
                        PlayerMediaProvider.currentMediaInfo?.let {
                            // progress is in seconds and tryBegin/tryEnd in milliseconds, so
                            // progress 45 becomes 45000 ms. Inside a 30000..60000 trial window the
                            // player jumps to 45100, syncs and returns early, which skips the
                            // isSeeking reset below.
                            if (it.tryEnd > progress * 1000L && it.tryBegin < progress * 1000L) {
                                MusicUltimatePlayerProvider.player?.seekTo(progress * 1000L + 100)
                                notifyMessageCurrentSync(MusicUltimatePlayerProvider.player?.isPlaying == true, progress * 1000L + 100)
                                return
                            } else {
                                // For a target outside the trial window, the seek is clamped to
                                // the nearest edge, the player pauses, and the manual-click prompt
                                // is shown. With window 30000..60000: progress 75 seeks to 60100,
                                // progress 10 seeks to 30100. Progress exactly 30 also lands here,
                                // because the window check above is strict, and seeks to 30100
                                // paused.
                                var seekTime: Long = progress * 1000.toLong()
                                if (it.tryEnd < seekTime) {
                                    seekTime = it.tryEnd
                                }
                                if (it.tryBegin > progress * 1000L) {
                                    seekTime = it.tryBegin
                                }
                                MusicUltimatePlayerProvider.player?.seekTo(seekTime + 100L)
                                MusicUltimatePlayerProvider.player?.pause()
                                handlePlayableCode(it, true)
                            }
                        }
                    } else {
                        // Without a trial, the player seeks straight to the dragged second, plus
                        // 100 ms.
                        MusicUltimatePlayerProvider.player?.seekTo(progress * 1000L + 100)
                    }
                    // After either non-early path, the position progress*1000+100 is reported with
                    // the current play state.
                    notifyMessageCurrentSync(MusicUltimatePlayerProvider.player?.isPlaying == true, progress * 1000L + 100)
                    isSeeking = false
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, mBackPressedCallback)
        // Attaches the lyric view to the shared LyricManager; onDestroy detaches it and clears the
        // lyric data.
        LyricManager.getInstance().attachView(mViewBinding.tvLyric)

    }

    /**
     * The view model is scoped to this fragment, so its LiveData observers above are bound to it.
     */
    override fun createViewModel(): MusicPlayViewModel {
        return ViewModelProvider(this)[MusicPlayViewModel::class.java]
    }

    /**
     * Any click resets the auto-hide counter. Clicks on controls other than the content area also
     * reveal hidden bars before acting.
     */
    override fun onClick(v: View) {
        MusicQueueDelegate.musicShowActionCount = 0
        if (v.id != R.id.v_content && !this@MusicPlayFragment.showActionBar) {
            showActionBar(true)
        }

        when (v.id) {
            // Add or delete depends on the cached favourite flag. The new state arrives later
            // through the currentFavoriteInfo observer, not from this call.
            R.id.iv_favourite -> {
                val mediaInfo = PlayerMediaProvider.currentMediaInfo
                if (mediaInfo != null) {
                    if (currentMediaFavorite) {
                        viewModel.delFavorite(mediaInfo.songId, currentFavoriteSongExtraId)
                    } else {
                        viewModel.addFavorite(mediaInfo.songId)
                    }
                }
            }

            R.id.iv_queue -> {
                showMusicQueueView(true)
            }

            // Cycles the order seq to random to one to seq, with a toast for each. Any other
            // stored value is left as it is, and changePlayOrder then shows the seq icon for it.
            R.id.iv_mode -> {
                when (CloudPlayerSetting.playOrder) {
                    "seq" -> {
                        CloudPlayerSetting.playOrder = "random"
                        ToastUtils.showToast(getString(R.string.song_order_type_random))
                    }
                    "random" -> {
                        CloudPlayerSetting.playOrder = "one"
                        ToastUtils.showToast(getString(R.string.song_order_type_one))
                    }
                    "one" -> {
                        CloudPlayerSetting.playOrder = "seq"
                        ToastUtils.showToast(getString(R.string.song_order_type_seq))
                    }
                }
                changePlayOrder(CloudPlayerSetting.playOrder)
                // Tells the view model that the play order setting changed.
                viewModel.notifySettingChange()
            }

            // MV is refused with a toast when the device disallows it. Otherwise the play mode is
            // set to mv first, and the view model switch runs only when a song is current.
            R.id.iv_mv -> {
                if (CloudPlayerInfo.playMV == 0) {
                    ToastUtils.showToast(resources.getString(R.string.cannot_play_mv))
                    return
                }
                CloudPlayerSetting.playMode = "mv"
                if (PlayerMediaProvider.currentMediaInfo != null) {
                    viewModel.changeMvMode()
                }
            }

            // Asks for confirmation before sending the reset-connect command. The dialog is kept
            // in a field so onDestroy can dismiss it.
            R.id.iv_close -> {
                closeDialog = ConfirmDialog(requireContext()) {
                    if (it) {
                        CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_RESET_CONNECT)
                    }
                }
                closeDialog?.let {
                    it.setMessageText("确认断开与" + CloudPlayerInfo.userNick + "的" + CloudPlayerInfo.name + "的连接？")
                    it.show()
                }
            }

            // A song without a quality gets a toast, using a trial-specific message in trial mode.
            // The 800 ms rate limit drops repeated presses, and any open dialog is dismissed
            // before a new one is built.
            R.id.iv_song_quality -> {
                val mediaInfo = PlayerMediaProvider.currentMediaInfo
                if (TextUtils.isEmpty(mediaInfo?.songQuality)) {
                    ToastUtils.showToast(resources.getString(if (tryPlay) R.string.try_play_no_song_quality else R.string.no_song_quality))
                    return
                }
                if (!RateLimiter.isIntervalPassedFor(800)) {
                    return
                }
                musicQualityDialog?.dismiss()
                musicQualityDialog = MusicQualityDialog()
                musicQualityDialog?.setOnQualityTabListener { qualityType: Int ->
                    if (qualityType == -1) {
                        MusicQueueDelegate.musicShowActionCount = 0
                    } else {
                        val chosenQuality = MediaQualityType.SONG_QUALITY[qualityType]
                        if (chosenQuality != PlayerMediaProvider.currentMediaInfo?.songQuality) {
                            changeMusicQualityImage(qualityType, true)
                        }
                        musicQualityDialog?.dismiss()
                        resetUI()
                    }
                }
                musicQualityDialog?.let {
                    // Supported qualities come from a comma-separated string, so "LQ,HQ" becomes
                    // ["LQ","HQ"]; a missing string passes null.
                    it.setSupportedQualities(PlayerMediaProvider.currentMediaInfo?.songQualitySupport?.split(",")?.toTypedArray())
                    it.setMediaInfo(PlayerMediaProvider.currentMediaInfo)
                    it.setSelectedQuality(PlayerMediaProvider.currentMediaInfo?.songQuality)
                    MusicQueueDelegate.musicShowActionCount = 0
                    // The isAdded check avoids showing the same dialog instance twice.
                    if (!it.isAdded) {
                        it.show(childFragmentManager, "QualityDialog")
                    }
                }

            }

            // Previous and next go to the cloud command manager, not to the local player.
            R.id.iv_prev -> {
                CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_PREV)
            }

            R.id.iv_next -> {
                CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
            }

            // Pause is immediate. On play, a song with a non-zero playableCode runs the
            // restriction handling again, so the matching toast or dialog appears.
            R.id.iv_toggle -> {
                //本地播放器播放状态切换
                MusicUltimatePlayerProvider.player?.let {
                    if (it.isPlaying) {
                        it.pause()
                    } else {
                        it.play()
                        val playingMediaInfo = PlayerMediaProvider.currentMediaInfo
                        if (playingMediaInfo?.playableCode != 0) {
                            playingMediaInfo?.let { mediaInfo -> handlePlayableCode(mediaInfo) }

                        }
                    }
                }
            }

            R.id.v_content -> {
                if (showActionBar) {
                    showActionBar(false)
                } else {
                    showActionBar(true)
                }
            }
            else -> {}
        }
    }

    /**
     * Decides between an automatic skip and a prompt for a song that cannot fully play. Automatic
     * playback, meaning neither manualPlay nor manualClick, gets a toast and a skip to the next
     * song after 2 s. A manual play or a seek with manualClick gets a dialog. Each delayed skip
     * runs in lifecycleScope, so it is dropped if the fragment is destroyed first.
     */
    private fun handlePlayableCode(mediaInfo: CloudPlayerMediaInfo,manualClick:Boolean = false) {

        when (mediaInfo.playableCode) {
            1,2,5,6 -> {
                if (!mediaInfo.manualPlay&&!manualClick) {
                    var toast = getString(R.string.song_without_copyright_next)
                    if (mediaInfo.playableCode==6){
                        toast = getString(R.string.song_without_device_copyright_next)
                    } else if (mediaInfo.playableCode ==1){
                        toast = getString(R.string.can_not_play_overseas_areas_next)
                    }else if(mediaInfo.playableCode ==5){
                        toast = getString(R.string.song_need_vip)
                    }
                    ToastUtils.showToast(
                        toast
                    )

                    // The toggle is disabled for the 2 s wait so the user cannot restart the song
                    // before the skip; it is re-enabled after the next command is sent.
                    mViewBinding.tvActionBar.ivToggle.isEnabled = false
                    lifecycleScope.launch {
                        delay(2000L)
                        CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
                        mViewBinding.tvActionBar.ivToggle.isEnabled = true
                    }
                } else {
                    // For manual plays, the dialog title is "song-singer", or just the song name
                    // when the singer is empty, such as "SongA-SingerB".
                    var toast = getString(R.string.song_without_copyright)
                    if (mediaInfo.playableCode==6){
                        toast = getString(R.string.song_without_device_copyright)
                    }else if (mediaInfo.playableCode ==1){
                        toast = getString(R.string.can_not_play_overseas_areas)
                    }else if(mediaInfo.playableCode ==5){
                        toast = getString(R.string.song_vip)
                    }
                    showVipDialog(
                        mediaInfo.songName.toString() + if (TextUtils.isEmpty(mediaInfo.singerName)) "" else "-" + mediaInfo.singerName,
                        toast
                    )
                }
            }
            // For code 3, a dialog appears for a manual play in trial mode or for a manual seek.
            // Without a trial, the song gets a toast and an automatic skip. An automatic trial
            // falls through both branches and keeps playing the trial.
            3 -> {
                if ((mediaInfo.manualPlay && tryPlay) || manualClick ) {
                    val toast = getString(R.string.try_play_vip_song)
                    val button = getString(R.string.get_vip_to_listen)
                    showVipDialog(toast, button)
                } else if (!tryPlay){
                    ToastUtils.showToast(getString(R.string.song_need_vip))
                    mViewBinding.tvActionBar.ivToggle.isEnabled = false
                    lifecycleScope.launch {
                        delay(2000L)
                        CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
                        mViewBinding.tvActionBar.ivToggle.isEnabled = true
                    }
                }
            }
            // For code 4, automatic playback always gets a toast, but it skips only when there is
            // no trial. Manual playback gets a dialog with the purchase text as its content.
            4 -> {
                if (!mediaInfo.manualPlay&&!manualClick) {
                    // 非人工点击，自动播放，要显示提示toast
                    ToastUtils.showToast(
                        mediaInfo.songName.toString() + (if (TextUtils.isEmpty(mediaInfo.singerName)) "" else "-" + mediaInfo.singerName) + "\n" + getString(R.string.song_need_buy)
                    )
                    if (!tryPlay) {
                        // 无试听时自动下一首
                        mViewBinding.tvActionBar.ivToggle.isEnabled = false
                        lifecycleScope.launch {
                            delay(2000L)
                            CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
                            mViewBinding.tvActionBar.ivToggle.isEnabled = true
                        }
                    }
                } else {
                    // 人工点击，播放错误，显示dialog框
                    val title = mediaInfo.songName.toString() + if (TextUtils.isEmpty(mediaInfo.singerName)) "" else "-" + mediaInfo.singerName
                    val button = getString(R.string.song_need_buy)
                    showVipDialog(title, button)
                }
            }
            else -> {
                // 默认不允许播放，直接提示
                ToastUtils.showToast(getString(R.string.current_song_can_not_play))
                // For unlisted codes, the toast is followed by an immediate skip with no delay.
                CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
            }
        }
    }

    /**
     * Stops lyric sync, closes dialogs and releases the lyric view before unregistering the
     * listeners, so remote commands and new media info no longer reach the destroyed fragment. The
     * shared player is released last, before the views are cleared; the periodic loops end with
     * the lifecycle scope.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("onDestroy", TAG)
        LyricSyncTimer.getInstance().cancelSync()
        musicQualityDialog?.dismiss()
        closeDialog?.dismiss()
        mViewBinding.tvLyric.release()
        LyricManager.getInstance().detachView(mViewBinding.tvLyric)
        LyricManager.getInstance().clear()
        musicQualityDialog?.clearListener()
        observerListener?.let {
            PlayerMediaInfoObserver.getInstance().remove(it)
        }
        iActionCommand?.let {
            ActionCommandManager.getInstance()?.detach(it)
        }
        mBackPressedCallback.remove()
        MusicUltimatePlayerProvider.player?.release()
        mViewBinding.clRoot.removeAllViews()
    }

    /**
     * While hidden, the loops skip their work and the back callback is off, so another screen
     * handles back. On showing, focus returns to the toggle and the mode icon is refreshed from
     * the stored order.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        LogUtil.d("mv onHiddenChanged  = $hidden")
        mHidden = hidden
        if (!hidden) {
            mViewBinding.tvActionBar.ivToggle.requestFocus()
        }
        mBackPressedCallback.isEnabled = !hidden
        changePlayOrder(CloudPlayerSetting.playOrder)
    }

    /**
     * The back key is excluded so a back press is left to the back callback instead of revealing
     * the bars here. Returning false leaves the key unconsumed, so focus moves and clicks still
     * happen.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (!this@MusicPlayFragment.showActionBar && keyCode != KeyEvent.KEYCODE_BACK) {
            showActionBar(true)
        }
        MusicQueueDelegate.musicShowActionCount = 0
        return false
    }


    /**
     * Called each second by the loop in initData. The counter rises by one per tick while the bars
     * are shown, and at 6 the bars hide, the quality dialog closes and the queue view hides. With
     * no input, the bars hide about six seconds after being shown. Clicks, keys and drags reset
     * the counter to 0.
     */
    private fun controlActionBarShow() {
        if (showActionBar && MusicQueueDelegate.musicShowActionCount < 6) {
            MusicQueueDelegate.musicShowActionCount++
            if (MusicQueueDelegate.musicShowActionCount % 6 == 0) {
                showActionBar(false)
                MusicQueueDelegate.musicShowActionCount = 0
                musicQualityDialog?.let {
                    if (it.isAdded) {
                        it.dismiss()
                    }
                }
                showMusicQueueView(false)
            }
        }
    }

    /**
     * Bars are revealed each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        showActionBar(true)
    }


    /**
     * Maps a quality string to its SONG_QUALITY index; a string not in the list gives -1, which
     * the overload ignores.
     */
    private fun changeMusicQualityImage(musicQuality: String) {
        changeMusicQualityImage(MediaQualityType.SONG_QUALITY.indexOf(musicQuality))
    }

    /**
     * Index 0 to 3 sets LQ, HQ, SQ or PQ, each with its icon pair and width. Index 0 keeps the
     * standard icons and width 157. Any other index leaves the setting unchanged and shows the
     * standard icon. The setting is written even when changeSetting is false.
     */
    private fun changeMusicQualityImage(qualityIndex: Int, changeSetting: Boolean = false) {
        if (qualityIndex == -1) return

        var imageId = R.mipmap.ic_quality_standard
        var imageFocusId = R.mipmap.ic_quality_facous_standard
        var toWidth = 157f
        when (qualityIndex) {
            0 -> {
                CloudPlayerSetting.songQuality = "LQ"
            }
            1 -> {
                CloudPlayerSetting.songQuality = "HQ"
                imageId = R.mipmap.ic_quality_hq
                imageFocusId = R.mipmap.ic_quality_facous_hq
            }
            2 -> {
                CloudPlayerSetting.songQuality = "SQ"
                toWidth = 202f
                imageId = R.mipmap.ic_quality_sq
                imageFocusId = R.mipmap.ic_quality_facous_sq
            }
            3 -> {
                CloudPlayerSetting.songQuality = "PQ"
                toWidth = 228f
                imageId = R.mipmap.ic_quality_hi_res
                imageFocusId = R.mipmap.ic_quality_facous_hi_res
            }
        }
        // Only a user choice from the dialog passes changeSetting, so only that path notifies the
        // view model.
        if (changeSetting) {
            viewModel.changeMusicQuality()
        }

        mViewBinding.tvActionBar.ivSongQuality.setNormalDrawable(context?.resources?.getDrawable(imageId))
        mViewBinding.tvActionBar.ivSongQuality.setFocusDrawable(context?.resources?.getDrawable(imageFocusId))
        // toWidth is in design units (dp after ScreenAdapter); changeViewSize takes pixels.
        ViewUtil.changeViewSize(toWidth * resources.displayMetrics.density, mViewBinding.tvActionBar.ivSongQuality)
    }


    /**
     * Songs with a restriction play from tryUrl when one exists. Without one, the restriction is
     * handled, the player is reset and the method returns. Setting state to "play" makes
     * onPlayPrepared start the song rather than pause it. tryPlay is set true only when tryUrl is
     * non-empty, which the !! below relies on. Playback itself starts in onPlayPrepared once the
     * player reports prepared.
     */
    private fun playMedia(
        mediaInfo: CloudPlayerMediaInfo) {
        tryPlay = false
        vipTipDialog?.dismiss()
        if (mediaInfo.playableCode != 0) {
            // 试听
            if (!mediaInfo.tryUrl.isNullOrEmpty()) {
                tryPlay = true
            } else {
                notifyMessageCurrentSync(false, 0L)
            }
            PlayerMediaProvider.state = "play"
            handlePlayableCode(mediaInfo)
            if (!tryPlay) {
                // 非试听，直接退出
                onPlayError(null)
                MusicUltimatePlayerProvider.player?.reset()
                return
            }
        }

        // A song with no restriction but an empty songUrl is not loaded; the player is reset and
        // the UI shows the stopped state.
        if (mediaInfo.songUrl.isNullOrEmpty() && !tryPlay) {
            // 非试听播放地址为空，清空播放器，提示无法播放
            ToastUtils.showToast(getString(R.string.current_song_can_not_play))
            onPlayError(null)
            MusicUltimatePlayerProvider.player?.reset()
            return
        }

        // The fourth argument marks a trial source with 1 and a full song with 0.
        val mediaSource = MediaSource(
            mediaInfo.songId, if (tryPlay) mediaInfo.tryUrl!! else mediaInfo.songUrl,
            MediaQualityType.getMusicPlayQuality(mediaInfo.songQuality), if (tryPlay) 1 else 0, C.MEDIA_TYPE_SONG
        )
        // Order matters: reset, then set the source, then prepare. A trial then seeks to tryBegin
        // so it starts inside its window. A PlaybackException thrown here goes to the same error
        // handling as a player-reported error.
        try {
            MusicUltimatePlayerProvider.player?.reset()
            MusicUltimatePlayerProvider.player?.setMediaSource(mediaSource)
            MusicUltimatePlayerProvider.player?.prepare()
            if (tryPlay) {
                MusicUltimatePlayerProvider.player?.seekTo(mediaInfo.tryBegin)
            }
        } catch (e: PlaybackException) {
            LogUtil.d("PlaybackException ==  ${e.message} ")
            onPlayError(e)
        }
    }

    private fun clearPlayInfo() {
    }

    /**
     * An empty device name falls back to the device model. The user label joins the nick and name
     * with 的.
     */
    private fun setDeviceInfo() {
        mViewBinding.tvInfoBar.tvDeviceName.text = if (TextUtils.isEmpty(CloudPlayerInfo.deviceName)) DeviceIdProvider.getDeviceModel() else CloudPlayerInfo.deviceName
        mViewBinding.tvInfoBar.tvUserName.text = "${CloudPlayerInfo.userNick}的${CloudPlayerInfo.name}"
    }

    /**
     * The back callback stays enabled while this fragment is shown: a back press reveals the bars,
     * then closes the queue view, then asks before exiting.
     */
    internal fun showActionBar(show: Boolean) {
        this.showActionBar = show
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
     * Any show or hide resets the auto-hide counter. Hiding touches the queue view only when it
     * exists and is visible, then returns focus to the queue button.
     */
    internal fun showMusicQueueView(show: Boolean) {
        MusicQueueDelegate.musicShowActionCount = 0
        if (show) {
            MusicQueueDelegate.sInstance.showMusicQueueView(show, 1)
        } else {
            if (MusicQueueDelegate.sInstance.getQueueView() != null && MusicQueueDelegate.sInstance.getQueueView()!!.visibility == View.VISIBLE) {
                MusicQueueDelegate.sInstance.showMusicQueueView(false, 1)
            }
            mViewBinding.tvActionBar.ivQueue.requestFocus()
        }
    }


    /**
     * A favourite song shows the unfavourite icons, since the button will remove it. Otherwise the
     * focus drawable is cleared and the plain favourite image is set.
     */
    private fun changeFavouriteState(favorite: Boolean) {
        if (favorite) {
            mViewBinding.tvActionBar.ivFavourite.setNormalDrawable(context?.resources?.getDrawable(R.mipmap.ic_player_unfavourite_nomal))
            mViewBinding.tvActionBar.ivFavourite.setFocusDrawable(context?.resources?.getDrawable(R.mipmap.ic_player_unfavourite_facous))
        } else {
            mViewBinding.tvActionBar.ivFavourite.setFocusDrawable(null)
            mViewBinding.tvActionBar.ivFavourite.setImageResource(R.mipmap.ic_player_favourite)
        }
    }

    /**
     * Only "one" and "random" have their own icons; null or any other value shows the seq icon.
     */
    private fun changePlayOrder(playOrder: String?) {
        if (playOrder == "one") {
            mViewBinding.tvActionBar.ivMode.setImageResource(R.mipmap.ic_player_play_mode_one)
        } else if (playOrder == "random") {
            mViewBinding.tvActionBar.ivMode.setImageResource(R.mipmap.ic_player_play_mode_random)
        } else {
            mViewBinding.tvActionBar.ivMode.setImageResource(R.mipmap.ic_player_play_mode_seq)
        }
    }

    // 就绪状态
    private fun onPlayPrepared() {
        // A pending "pause" state makes the prepared song wait paused. The state then returns to
        // "play" so the next song starts normally.
        if ("pause" == PlayerMediaProvider.state) {
            MusicUltimatePlayerProvider.player?.pause()
            showPauseState()
            PlayerMediaProvider.state = "play"
        } else {
            MusicUltimatePlayerProvider.player?.play()
        }
        // Duration is converted from milliseconds to whole seconds, so 245678 becomes 245. It is
        // used as the seek bar maximum and total time label, with D-pad steps of 15 seconds.
        var mediaInfo = PlayerMediaProvider.currentMediaInfo
        if (mediaInfo != null) {
            mediaInfo.let {
                duration = (it.duration / 1000).toInt()
            }
            mViewBinding.tvActionBar.playerSeeker.max = duration
            mViewBinding.tvActionBar.playerSeeker.setKeyProgressIncrement(15)
            mViewBinding.tvActionBar.playerTotalTime.text = TimeTransformUtils.toProgress(duration)
        }
        updateProgress()
        // Position 0 is reported first. A pending offsetTime is then applied once, reported, and
        // cleared so it does not affect the next song.
        notifyMessageCurrentSync(MusicUltimatePlayerProvider.player?.isPlaying == true, 0L)
        if (PlayerMediaProvider.offsetTime != 0L) {
            MusicUltimatePlayerProvider.player?.seekTo(PlayerMediaProvider.offsetTime)
            notifyMessageCurrentSync(
                MusicUltimatePlayerProvider.player?.isPlaying == true,
                PlayerMediaProvider.offsetTime
            )
            PlayerMediaProvider.offsetTime = 0L
        }
    }

    // 播放开始
    private fun onPlayStarted() {
        // A null offset makes the sync use the player's current position.
        notifyMessageCurrentSync(true, null)
        mViewBinding.tvActionBar.ivToggle.setNormalDrawable(context?.resources?.getDrawable(R.mipmap.tv_player_toggle_pause))
        mViewBinding.tvActionBar.ivToggle.setFocusDrawable(context?.resources?.getDrawable(R.mipmap.tv_player_toggle_focus_pause))
    }


    // 播放结束，自动下一首
    private fun onPlayEnded() {
        // At the end, the reported position is tryEnd for a trial and the full duration otherwise.
        if (PlayerMediaProvider.currentMediaInfo != null) {
            notifyMessageCurrentSync(
                false,
                if (tryPlay) PlayerMediaProvider.currentMediaInfo!!.tryEnd else PlayerMediaProvider.currentMediaInfo!!.duration
            )
        }
        showPauseState()

        //  是单曲循环或者 调到下一首
        if (CloudPlayerSetting.playOrder == "one") {
            val playMediaInfo = PlayerMediaProvider.currentMediaInfo
            if (playMediaInfo != null) {
                playMediaInfo.manualPlay = false
                PlayerMediaInfoObserver.getInstance().notifyObserver(playMediaInfo)
            }
        } else {
            CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
        }
    }

    // 播放停止
    private fun onPlayStopped() {
        // Stop clears the stored duration and shows the play icon.
        duration = 0
        showPauseState()
    }

    // 播放暂停
    private fun onPlayPaused() {
        // Pause reports the player's current position as paused.
        notifyMessageCurrentSync(false, null)
        showPauseState()
    }

    /**
     * Does nothing without current media info. The offset falls back to the player position, and
     * to 0 when there is no player. The state is "play" or "pause", the mode is "song", and the
     * song duration goes along.
     */
    private fun notifyMessageCurrentSync(play: Boolean, offsetTime: Long? = null) {
        PlayerMediaProvider.currentMediaInfo?.let { mediaInfo ->
            CloudsPlayerMessageManager.INSTANCE
                .notifyCurrentSync(
                    mediaInfo, offsetTime
                        ?: (MusicUltimatePlayerProvider.player?.currentPosition ?: 0), if (play) {
                        "play"
                    } else {
                        "pause"
                    }, "song", mediaInfo.duration
                )
        }

    }

    /**
     * Reports the play state at the player's current position.
     */
    private fun notifyPlayOrPause(play: Boolean) {
        notifyMessageCurrentSync(play, null)
    }

    // 播放出错
    private fun onPlayError(error: PlaybackException?) {
        // Errors report a paused state at position 0 and clear the duration.
        notifyMessageCurrentSync(false, 0L)
        duration = 0
        showPauseState()
    }

    /**
     * Shows the play icons, for every non-playing state.
     */
    private fun showPauseState(){
        mViewBinding.tvActionBar.ivToggle.setNormalDrawable(context?.resources?.getDrawable(R.mipmap.tv_player_toggle_play))
        mViewBinding.tvActionBar.ivToggle.setFocusDrawable(context?.resources?.getDrawable(R.mipmap.tv_player_toggle_focus_play))
    }

    /**
     * Registers one event listener on the newly created player. Only STATE_PREPARED, PLAYING,
     * PAUSED, STOPPED and ENDED change the UI; buffering events are only logged.
     */
    private fun initPlayer() {
        LogUtil.d("MusicPlayFragment initPlayer ")
        // The previous fragment released its player in onDestroy; the new one replaces it.
        MusicUltimatePlayerProvider.initPlayer(requireContext())

        MusicUltimatePlayerProvider.player?.addPlayerEventListener(object : IUltimatePlayer.PlayerEventListener {
            override fun onBufferingEnd() {
                KGPlayerLog.d(TAG, "onBufferingEnd")
            }

            override fun onBufferingStart() {
                KGPlayerLog.d(TAG, "onBufferingStart")
            }

            override fun onBufferingUpdate(percent: Int) {
                KGPlayerLog.d(TAG, "onBufferingUpdate, percent: $percent")
            }

            // 获取到新的歌曲时会调用
            override fun onMediaSourceChanged(mediaSource: MediaSource) {
                onMediaChanged(mediaSource)
                KGPlayerLog.d(TAG, "onMediaSourceChanged, MediaSource: $mediaSource")
            }

            override fun onPlaybackStateChanged(state: Int) {
                KGPlayerLog.d(TAG, "state: $state")
                when (state) {
                    IUltimatePlayer.STATE_PREPARED -> {
                        // 加载完成，可以播放
                        onPlayPrepared()
                    }

                    IUltimatePlayer.STATE_PLAYING -> {
                        // 开始播放
                        onPlayStarted()
                        // Each start of playback also restarts lyric sync from the player's new
                        // position.
                        LyricSyncTimer.getInstance().resetAndSync()
                    }

                    IUltimatePlayer.STATE_PAUSED -> {
                        // 播放暂停
                        onPlayPaused()
                    }

                    IUltimatePlayer.STATE_STOPPED -> {
                        // 播放停止
                        onPlayStopped()
                    }

                    IUltimatePlayer.STATE_ENDED -> {
                        // 播放完成
                        onPlayEnded()
                    }
                }
            }

            // Errors reported by the player take the same path as a PlaybackException thrown in
            // playMedia.
            override fun onPlayerError(error: PlaybackException) {
                KGPlayerLog.d(TAG, "onPlayerError, error: $error")
                onPlayError(error)
            }

            override fun onSeekCompleted() {
            }
        })
    }

    private fun onMediaChanged(mediaSource: MediaSource) {
    }

    /**
     * The isAdded check stops the once-a-second loop from touching views once the fragment is
     * detached. Position is shown in whole seconds, so 83500 ms sets progress 83.
     */
    private fun updateProgress() {
        if (!isAdded) {
            return
        }

        val seek: Int = ((MusicUltimatePlayerProvider.player?.currentPosition
            ?: 0) / 1000).toInt()
        mViewBinding.tvActionBar.playerSeeker.progress = seek
        mViewBinding.tvActionBar.playerCurrentTime.text = TimeTransformUtils.toProgress(seek)
    }

    /**
     * One dialog instance is reused and refilled with the new title and content each time; type 1
     * is passed for every call here.
     */
    private fun showVipDialog(title: String, content: String) {
        if (vipTipDialog == null) {
            vipTipDialog = VipTipDialog(context)
        }
        vipTipDialog?.let {
            it.setDialogType(1)
            it.setTitleText(title)
            it.setContentText(content)
            it.show()
        }
    }


    /**
     * Passes the player position to LyricManager only while the fragment is added and the player
     * is playing.
     */
    private fun updateLyricProgress() {

        if (!isAdded) {
            return
        }
        if (MusicUltimatePlayerProvider.player != null && MusicUltimatePlayerProvider.player!!.isPlaying) {
            LyricManager.getInstance().updatePosition(
                MusicUltimatePlayerProvider.player!!.currentPosition
            )
        }

    }

}
