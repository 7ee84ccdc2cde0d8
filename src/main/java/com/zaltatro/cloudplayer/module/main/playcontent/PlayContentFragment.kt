/*
 * Runs the playback area, which switches a container between an empty screen, a music player and
 * an MV player as child fragments. Remote commands reach a listener that is registered in
 * initView. Each command is posted to the UI thread and turned into a view-model request or an
 * ActionCommandManager broadcast. initData observes a chain of LiveData: settings lead to current
 * info, current info leads to song info, and each media-info result picks the child fragment and
 * goes to PlayerMediaInfoObserver. The currentFragment index is shared state that gates quality
 * and play/pause commands, and onDestroy undoes the registration, the pending handler messages and
 * the stored current media.
 */
package com.zaltatro.cloudplayer.module.main.playcontent

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.common.base.dialog.VipTipDialog
import app.util.ToastUtils
import app.util.VolumeUtils
import app.screen.adapt.ScreenAdapter
import com.zaltatro.cloudplayer.base.ui.BaseViewBindingVMFragment
import com.zaltatro.cloudplayer.databinding.FragmentPlayContentBinding
import com.zaltatro.cloudplayer.module.data.ActionCommand
import com.zaltatro.cloudplayer.module.data.ActionCommandManager
import com.zaltatro.cloudplayer.module.data.CloudPlayerInfo
import com.zaltatro.cloudplayer.module.data.CloudPlayerSetting
import com.zaltatro.cloudplayer.module.data.FavoriteListProvider
import com.zaltatro.cloudplayer.module.data.MediaQueueListProvider
import com.zaltatro.cloudplayer.module.data.MusicUltimatePlayerProvider
import com.zaltatro.cloudplayer.module.data.MvFavoriteListProvider
import com.zaltatro.cloudplayer.module.data.MvUltimatePlayerProvider
import com.zaltatro.cloudplayer.module.data.PlayerMediaInfoObserver
import com.zaltatro.cloudplayer.module.data.PlayerMediaProvider
import com.zaltatro.cloudplayer.module.main.MainActivity
import com.zaltatro.cloudplayer.module.main.empty.EmptyFragment
import com.zaltatro.cloudplayer.module.main.musicplay.MusicPlayFragment
import com.zaltatro.cloudplayer.module.main.musicqueue.MusicQueueDelegate
import com.zaltatro.cloudplayer.module.main.mvplay.MVPlayFragment
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.ICloudsPlayCommand
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.cloudplayer.utils.LogUtil
import com.zaltatro.player.MediaSource

class PlayContentFragment : BaseViewBindingVMFragment<FragmentPlayContentBinding, PlayContentViewModel>(), View.OnKeyListener, View.OnClickListener {
    /**
     * Index of the child shown: 0 for empty, 1 for music, 2 for MV. It is set only when
     * showContentFragment accepts the switch, so a refused MV switch leaves it at its old value.
     */
    private var currentFragment = 0
    /**
     * The music and MV children are created once and then hidden or shown again. The empty child
     * is removed and dropped on every switch.
     */
    private var emptyFragment: EmptyFragment? = null
    private var musicFragment: MusicPlayFragment? = null
    private var mvPlayFragment: MVPlayFragment? = null
    private var chooseDialog: VipTipDialog? = null
    /**
     * Kept in a field so that onDestroy can detach the same instance it attached.
     */
    private var iCloudsPlayCommand: ICloudsPlayCommand? = null
    /**
     * Message code used only to hide the volume overlay. It lets a new volume command cancel a
     * pending hide.
     */
    private val hideVolumeView = 10001
    /**
     * Bound to the main looper because it changes views. onDestroy sets it to null, so later calls
     * through ?. do nothing.
     */
    private var mHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                hideVolumeView -> {
                    mViewBinding!!.clVolumeControl.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Starts on the empty screen, then wires up the queue delegate and the remote command
     * listener.
     */
    override fun initView() {
        showContentFragment(0)
        MusicQueueDelegate.sInstance.setQueueAndContentView(mViewBinding!!.tvMusicQueue, mViewBinding!!.playContent)
        iCloudsPlayCommand = object : ICloudsPlayCommand {
            override fun notifyCommand(cmd: Int, songId: String, index: Int, type: String, manualPlay: Boolean, volume: Int, offset: Long) {
                if (activity != null) {
                    // Commands can arrive off the main thread, so each one is posted to the UI
                    // thread. It is dropped when the fragment has no activity.
                    activity!!.runOnUiThread(Runnable {
                        when (cmd) {
                            CloudsPlayCommand.COMMAND_NEXT -> {
                                viewModel.getNextMedia()
                            }
                            CloudsPlayCommand.COMMAND_PREV -> {
                                viewModel.getPrevMedia()
                            }
                            CloudsPlayCommand.COMMAND_PLAY_MODE -> {
                                val mediaInfo = PlayerMediaProvider.currentMediaInfo
                                // Reloads the media now playing. An MV is looked up by mvId and
                                // anything else by songId.
                                if (mediaInfo != null) viewModel.getSongInfo(if ("mv" == mediaInfo.type) mediaInfo.mvId else mediaInfo.songId, mediaInfo.index, mediaInfo.type)
                            }
                            CloudsPlayCommand.COMMAND_PLAY_ORDER -> {
                                changePlayOrder()
                            }
                            CloudsPlayCommand.COMMAND_PLAY_INDEX -> {
                                // Any type other than "mv" is sent as "song". The manualPlay flag
                                // is passed on so the blocked-media dialog can be shown for
                                // user-chosen items.
                                viewModel.getSongInfo(songId, index, if (type == "mv") "mv" else "song", manualPlay = manualPlay)
                            }
                            CloudsPlayCommand.COMMAND_SONG_QUALITY -> {
                                // A song-quality change matters only while the music child is
                                // visible. The current position is saved so the reloaded stream
                                // resumes there. For example, a player at 63000 ms makes
                                // offsetTime 63000, and a missing player makes it 0.
                                if (currentFragment != 1) return@Runnable
                                val player = MusicUltimatePlayerProvider.player
                                PlayerMediaProvider.offsetTime = if (player != null) player.currentPosition else 0L
                                val mediaInfo = PlayerMediaProvider.currentMediaInfo
                                if (mediaInfo != null) viewModel.getSongInfo(if ("mv" == mediaInfo.type) mediaInfo.mvId else mediaInfo.songId, mediaInfo.index, mediaInfo.type)
                            }
                            CloudsPlayCommand.COMMAND_MV_QUALITY -> {
                                // This is the MV version of the quality reload and applies only
                                // while index 2 is shown.
                                if (currentFragment != 2) return@Runnable
                                val player = MvUltimatePlayerProvider.player
                                PlayerMediaProvider.offsetTime = if (player != null) player.currentPosition else 0L
                                val mediaInfo = PlayerMediaProvider.currentMediaInfo
                                if (mediaInfo != null) viewModel.getSongInfo(if ("mv" == mediaInfo.type) mediaInfo.mvId else mediaInfo.songId, mediaInfo.index, mediaInfo.type)
                            }
                            CloudsPlayCommand.COMMAND_DISCONNECT -> closeConnect()
                            CloudsPlayCommand.COMMAND_CHANGE_LIBRARY -> {
                                // Switching library resets playback, returns to the empty screen
                                // and reloads current info and the first queue page of 30. The
                                // queue is then marked unloaded, the favorites are cleared and a
                                // queue-change broadcast is sent.
                                ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_PLAY_RESET)
                                showContentFragment(0)
                                viewModel.getCurrentInfo()
                                viewModel.loadQueueList(1, 30)
                                MediaQueueListProvider.getInstance().isLoaded = false
                                if (mViewBinding!!.tvMusicQueue.visibility != View.GONE) {
                                    // The queue panel is closed only if it is not already gone.
                                    MusicQueueDelegate.sInstance.showMusicQueueView(false, 0)
                                }
                                FavoriteListProvider.getInstance().clearFavoriteList()
                                MvFavoriteListProvider.getInstance().clearFavoriteList()
                                ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_PLAY_QUEUE_CHANGE)
                            }
                            CloudsPlayCommand.COMMAND_RESET_CONNECT -> viewModel.resetCloudHost()
                            CloudsPlayCommand.COMMAND_PLAY -> {
                                // Play and pause go to whichever player child is shown. With the
                                // empty screen shown, nothing is sent.
                                if (currentFragment == 1) {
                                    ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_MUSIC_PLAY)
                                } else if (currentFragment == 2) {
                                    ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_MV_PLAY)
                                }
                            }
                            CloudsPlayCommand.COMMAND_PAUSE -> {
                                if (currentFragment == 1) {
                                    ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_MUSIC_PAUSE)
                                } else if (currentFragment == 2) {
                                    ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_MV_PAUSE)
                                }
                            }
                            CloudsPlayCommand.COMMAND_PLAYLIST_SYNC -> {
                                // A playlist sync tells listeners the queue changed and closes the
                                // open queue panel.
                                ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_PLAY_QUEUE_CHANGE)
                                if (mViewBinding!!.tvMusicQueue.visibility != View.GONE) {
                                    MusicQueueDelegate.sInstance.showMusicQueueView(false, 0)
                                }
                            }
                            CloudsPlayCommand.COMMAND_VOLUME_ADJUST -> {
                                val maxVolume = VolumeUtils.getMaxVolume(context)
                                // Removing the pending hide restarts the 2000 ms timer on each
                                // adjustment, so repeated commands keep the overlay up.
                                mHandler?.removeMessages(hideVolumeView)
                                mViewBinding!!.clVolumeControl.visibility = View.VISIBLE
                                mViewBinding!!.pbVolume.max = maxVolume
                                mViewBinding!!.pbVolume.progress = volume
                                // A volume of 0 shows the muted icon. Any other value shows the
                                // normal icon, with the bar scaled to the device maximum.
                                mViewBinding!!.ivVolume.setImageResource(if (volume == 0) R.mipmap.ic_volume_zero else R.mipmap.ic_volume)
                                mHandler?.sendEmptyMessageDelayed(hideVolumeView, 2000L)
                            }
                            CloudsPlayCommand.COMMAND_RENAME -> viewModel.getDeviceCloudHost()
                            CloudsPlayCommand.COMMAND_PROGRESS_ADJUST -> {
                                // The seek offset from the remote side is forwarded unchanged in
                                // the broadcast.
                                ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_CHANGE_OFFSET, false, offset)
                            }
                            else -> {
                            }
                        }
                    })
                }
            }

            // Errors from the command channel are ignored.
            override fun notifyError(errorMessage: String) {}
        }
        CloudsPlayerCommandManager.getInstance()?.attach(iCloudsPlayCommand as ICloudsPlayCommand)
    }

    /**
     * Clears both favorite lists, marks the cloud link as not connecting and asks MainActivity to
     * show its own content 0. The last step happens only when the host is MainActivity.
     */
    private fun closeConnect() {
        FavoriteListProvider.getInstance().clearFavoriteList()
        MvFavoriteListProvider.getInstance().clearFavoriteList()
        CloudsPlayerMessageManager.INSTANCE.isConnecting = false
        if (activity is MainActivity) {
            (activity as MainActivity).showContentFragment(0)
        }
    }

    /**
     * Observers are registered first. The two calls at the end then start the settings chain and
     * the first queue load.
     */
    override fun initData() {
        super.initData()
        // The toast appears only when the value is true, but the connection is closed in both
        // cases.
        viewModel.isCloseConnect.observe(this, { needToast ->
            if (needToast) {
                ToastUtils.showToast(resources.getString(R.string.no_connect))
            }
            closeConnect()
        })
        // On an info failure the host is reset with needToast false, so this observer's own toast
        // is the only message.
        viewModel.isInfoFailure.observe(this, { failed ->
            if (failed) {
                ToastUtils.showToast(resources.getString(R.string.info_failure))
                viewModel.resetCloudHost(needToast = false)
            }
        })
        viewModel.apiCallFail.observe(this, { message -> ToastUtils.showToast(message) })
        // Every settings result requests the current play info. A non-null playOrder also
        // broadcasts a play-order change.
        viewModel.cloudSettingData.observe(this, { cloudPlayerSettings ->
            viewModel.getCurrentInfo()
            if (cloudPlayerSettings.playOrder != null) {
                changePlayOrder()
            }
        })
        // The queue view is refreshed only when it is on screen. Otherwise the new data waits
        // until the view is next opened.
        viewModel.loadQueueSuccess.observe(this, { loaded -> if (mViewBinding!!.tvMusicQueue.visibility != View.GONE) mViewBinding!!.tvMusicQueue.setMediaData() })
        viewModel.currentInfoData.observe(this, { cloudPlayerInfo ->
            if (cloudPlayerInfo.offset != 0) {
                PlayerMediaProvider.offsetTime = cloudPlayerInfo.offset.toLong()
            }
            if (!TextUtils.isEmpty(cloudPlayerInfo.state)) {
                PlayerMediaProvider.state = cloudPlayerInfo.state!!
            }
            // Only the types "mv" and "song" trigger a lookup, and only with a non-null id. A song
            // lookup leaves the type to the view model's default.
            if ("mv" == cloudPlayerInfo.type) {
                val mvId = cloudPlayerInfo.mvId
                if (mvId != null) {
                    viewModel.getSongInfo(mvId, cloudPlayerInfo.index, "mv")
                }
            } else if ("song" == cloudPlayerInfo.type) {
                val songId = cloudPlayerInfo.songId
                if (songId != null) {
                    viewModel.getSongInfo(songId, cloudPlayerInfo.index)
                }
            }
        })
        viewModel.cloudPlayerMediaInfoLiveData.observe(this, { cloudPlayerMediaInfo ->
            CloudPlayerSetting.changeLibrary = false

            // Blocked codes stop playback only for manual plays without a tryUrl. Automatic plays,
            // and items with a try URL, fall through and are played.
            if (cloudPlayerMediaInfo != null && playableCodeCanNotPlay(cloudPlayerMediaInfo.playableCode)) {
                if (cloudPlayerMediaInfo.manualPlay && TextUtils.isEmpty(cloudPlayerMediaInfo.tryUrl)) {
                    chooseDialog = VipTipDialog(context)
                    chooseDialog!!.setType(1)
                    chooseDialog!!.setTitle(
                            cloudPlayerMediaInfo.songName + if (!TextUtils.isEmpty(cloudPlayerMediaInfo.singerName)) "-" + cloudPlayerMediaInfo.singerName else "")
                    var tip = getString(R.string.song_without_copyright)
                    when (cloudPlayerMediaInfo.playableCode) {
                        1 -> {
                            tip = getString(R.string.can_not_play_overseas_areas)
                        }

                        2 -> {
                            tip = getString(R.string.song_without_copyright)
                        }
                        4 -> {
                            tip = getString(R.string.song_need_buy)
                        }
                        5 -> {
                            tip = getString(R.string.song_vip)
                        }
                        6 -> {
                            tip = getString(R.string.song_without_device_copyright)
                        }
                    }
                    chooseDialog!!.setContent(tip)
                    chooseDialog!!.show()
                    return@observe
                }
            }
            // The media info is stored before the child switch, so a newly created child can read
            // it.
            PlayerMediaProvider.currentMediaInfo = cloudPlayerMediaInfo
            // realMode picks the child, and a switch happens only when a different one is shown.
            // If MV playback is not allowed, the switch is refused with a toast, but playMedia
            // still runs.
            if (cloudPlayerMediaInfo.realMode.equals("mv") && currentFragment != 2) {
                showContentFragment(2)
            } else if (cloudPlayerMediaInfo.realMode.equals("song") && currentFragment != 1) {
                showContentFragment(1)
            }
            playMedia(cloudPlayerMediaInfo)
            // A visible queue is redrawn so it can reflect the new current item.
            if (mViewBinding!!.tvMusicQueue.visibility == View.VISIBLE) {
                mViewBinding!!.tvMusicQueue.notifyDataSetChanged()
            }
        })
        // Any cloud host update, whatever its content, is turned into a rename broadcast.
        viewModel.cloudHostInfo.observe(this, { cloudHost -> ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_RENAME) })
        viewModel.getCloudHostSettings()
        viewModel.loadQueueList(1, 30)
    }

    /**
     * Codes 1, 2, 4, 5 and 6 are treated as unplayable, and every other value counts as playable.
     * For example, 3 passes.
     */
    private fun playableCodeCanNotPlay(playableCode: Int): Boolean {
        return playableCode == 1 ||
                playableCode == 2 ||
                playableCode == 4 ||
                playableCode == 5 ||
                playableCode == 6
    }

    private fun changePlayOrder() {
        ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_PLAY_ORDER)
    }

    override fun createViewModel(): PlayContentViewModel {
        // The view model is scoped to this fragment, so it lives as long as the fragment.
        return ViewModelProvider(this).get(PlayContentViewModel::class.java)
    }

    /**
     * No view ids are handled yet, so clicks do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every key event unconsumed, so other handlers still receive it.
        return false
    }

    override fun onDestroy() {
        // The queue delegate is released before the base teardown, because the delegate holds this
        // fragment's views.
        MusicQueueDelegate.sInstance.release()
        super.onDestroy()
        LogUtil.d("onDestroy", "PlayContentFragment")
        if (mHandler != null) {
            // Pending hide messages are dropped so they cannot touch the binding after
            // destruction.
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
        // The shared current media is cleared so stale info is not reused after this fragment is
        // gone.
        PlayerMediaProvider.currentMediaInfo = null
        val command = iCloudsPlayCommand
        if (command != null) {
            // Detaching stops remote commands from reaching a destroyed fragment.
            CloudsPlayerCommandManager.getInstance()?.detach(command)
        }
    }

    /**
     * Builds one transaction that hides both players, removes the empty child and then shows or
     * adds the requested child in the play_content container.
     */
    private fun showContentFragment(fragment: Int) {
        //不允许播放MV时只提示，不切换页面
        if (fragment == 2 && CloudPlayerInfo.playMV == 0) {
            ToastUtils.showToast(resources.getString(R.string.cannot_play_mv))
            // Returning here leaves both currentFragment and the visible child unchanged.
            return
        }
        currentFragment = fragment
        val transaction = childFragmentManager.beginTransaction()
        // The empty child is removed instead of hidden, so returning to index 0 always adds a new
        // instance.
        if (emptyFragment != null) {
            transaction.remove(emptyFragment!!)
            emptyFragment = null
        }
        if (musicFragment != null) {
            transaction.hide(musicFragment!!)
        }
        if (mvPlayFragment != null) {
            transaction.hide(mvPlayFragment!!)
        }
        when (fragment) {
            0 -> {
                if (emptyFragment != null) {
                    transaction.show(emptyFragment!!)
                }
                if (emptyFragment == null) {
                    emptyFragment = EmptyFragment()
                    transaction.add(R.id.play_content, emptyFragment!!)
                }
            }
            1 -> {
                if (musicFragment != null) {
                    transaction.show(musicFragment!!)
                }
                // The music and MV children are added on first use and shown again later, so their
                // state survives switches.
                if (musicFragment == null) {
                    musicFragment = MusicPlayFragment()
                    transaction.add(R.id.play_content, musicFragment!!)
                }
            }
            2 -> {
                if (mvPlayFragment != null) {
                    transaction.show(mvPlayFragment!!)
                }
                if (mvPlayFragment == null) {
                    mvPlayFragment = MVPlayFragment()
                    transaction.add(R.id.play_content, mvPlayFragment!!)
                }
            }
        }
        // commit() applies the transaction asynchronously on the main thread, after this method
        // returns.
        transaction.commit()
    }


    override fun onResume() {
        super.onResume()
        // Screen scaling is applied again on every resume with a 1920 design width.
        ScreenAdapter.adapt(activity, 1920.0f, true)
    }

    private fun playMedia(mediaInfo: CloudPlayerMediaInfo) {
        // Hands the media to the shared observer, from which the player children can pick it up.
        PlayerMediaInfoObserver.getInstance().notifyObserver(mediaInfo)
    }

    private fun onMediaChanged(mediaSource: MediaSource) {}
}
