/*
 * Exercises the music play screen inside MainActivity with Robolectric. Each server media URL gets
 * a duration in ShadowMediaPlayer, every created player's shadow is recorded, and ShadowCloudPage
 * collects the scripts the app sends to the page. Each test starts a fresh server and activity and
 * waits for s1 to play in hq. The helpers then read state from three sides: the player provider
 * and the last created player, the JSON sent to the page, and the server's own records. Page
 * replies are simulated through CallbackBridge.getInstance().onMessage, and settings pushes also
 * go to server.applySettings so that server and app agree.
 */
package com.zaltatro.cloudplayer.module.main.musicplay

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cloud.core.lconn.callback.CallbackBridge
import app.cloud.core.lconn.callback.ShadowCloudPage
import app.common.base.dialog.VipTipDialog
import app.common.ui.dialog.ConfirmDialog
import app.util.RateLimiter
import com.zaltatro.cloudplayer.dialog.MusicQualityDialog
import com.zaltatro.cloudplayer.module.data.CloudPlayerSetting
import com.zaltatro.cloudplayer.module.data.FavoriteListProvider
import com.zaltatro.cloudplayer.module.data.MediaQueueListProvider
import com.zaltatro.cloudplayer.module.data.MusicUltimatePlayerProvider
import com.zaltatro.cloudplayer.module.data.MvUltimatePlayerProvider
import com.zaltatro.cloudplayer.module.main.MainActivity
import com.zaltatro.cloudplayer.module.main.home.HomeFragment
import com.zaltatro.cloudplayer.module.main.musicqueue.MusicQueueDelegate
import com.zaltatro.cloudplayer.module.main.playcontent.PlayContentFragment
import com.zaltatro.cloudplayer.module.main.playcontent.PlayContentViewModel
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.standin.CloudStandInServer
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.VariableProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Issue 8: the music screen from MainActivity against the stand-in server and Robolectric's MediaPlayer. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCloudPage::class])
class MusicScreenTest {
    private lateinit var server: CloudStandInServer
    private lateinit var activity: MainActivity
    /**
     * Every ShadowMediaPlayer created during the test, in creation order; JUnit makes a new test
     * instance per method, so the list starts empty each time.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        server = CloudStandInServer.start()
        server.pointApp(RuntimeEnvironment.getApplication())
        // Each URL gets its duration in ms and a 100 ms preparation delay, so a player given that
        // URL prepares and plays for the server's length.
        server.mediaDurations().forEach { (url, ms) ->
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(ms, 100))
        }
        // Collects each new player's shadow so playing() can read the most recent data source.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Cleared so that sent() sees only this test's messages.
        ShadowCloudPage.SCRIPTS.clear()
        // A singleton field that outlives the activity, set to not connecting before the activity
        // is built.
        CloudsPlayerMessageManager.INSTANCE.isConnecting = false
        // Starts the heart off, which favouriteOrderVolumeTrialTipAndDisconnect waits for before
        // clicking.
        FavoriteListProvider.getInstance().clearFavoriteList()
        resetClickGate()
        // The activity is built only after the server, media info and statics are ready, since it
        // starts loading at once.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Every test begins from this state: s1 playing in hq.
        waitFor("the first song") { playing("s1", "hq") }
    }

    @After
    fun tearDown() {
        // MainActivity.onDestroy ends the process, so only its screens are removed
        activity.supportFragmentManager.run { beginTransaction().apply { fragments.forEach { remove(it) } }.commitNow() }
        // Closed only after the fragments are gone, so no screen is left talking to a closed
        // server.
        server.close()
        // Reset again so a connect started in this test does not carry into the next.
        CloudsPlayerMessageManager.INSTANCE.isConnecting = false
        resetClickGate()
    }

    /** The click gate keeps a static time from an earlier test's clock; each test's clock starts over. */
    private fun resetClickGate() =
        RateLimiter::class.java.getDeclaredField("lastTime").apply { isAccessible = true }.setLong(null, 0L)

    /**
     * Up to 100 rounds: each advances looper time by 100 ms, checks, then sleeps 20 ms of real
     * time so network threads can progress; after about 10 s of looper time it fails with the
     * description.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * single() throws unless exactly one play-content fragment holds exactly one music fragment.
     */
    private fun music() = activity.supportFragmentManager.fragments.filterIsInstance<PlayContentFragment>().single()
        .childFragmentManager.fragments.filterIsInstance<MusicPlayFragment>().single()

    /**
     * Both the provider's player and the last created player must match; for example s2 in hq
     * expects baseUrl + "/media/song/s2/hq.wav".
     */
    private fun playing(song: String, quality: String) = MusicUltimatePlayerProvider.player?.isPlaying == true &&
        players.lastOrNull()?.dataSource == DataSource.toDataSource(server.baseUrl() + "/media/song/$song/$quality.wav")

    /** The last message of this command the app sent to the page. */
    private fun sent(command: String) = ShadowCloudPage.SCRIPTS
        .map { JSONObject(it.substring(it.indexOf('(') + 1, it.lastIndexOf(')'))) }
        .lastOrNull { it.optString("command") == command }

    @Test
    fun songControlsQueueAndBack() {
        // The fragment instance is kept, so later checks read the same screen across song changes.
        val screen = music()
        val bar = screen.mViewBinding.tvActionBar
        assertEquals("Morning Light", screen.mViewBinding.tvSongName.text.toString())

        // The first click pauses; the wait needs both the player stopped and the last current/sync
        // message reporting "pause".
        bar.ivToggle.performClick()
        waitFor("pause reported") { MusicUltimatePlayerProvider.player?.isPlaying == false &&
            sent("/v2/lconn/current/sync")?.getString("state") == "pause" }
        bar.ivToggle.performClick()
        waitFor("play") { MusicUltimatePlayerProvider.player?.isPlaying == true }

        // one D-pad step on the seek bar: 15 s further, reported to the page
        bar.playerSeeker.requestFocus()
        // progress is in seconds: one D-pad step adds 15 s, times 1000 gives ms, plus 100; for
        // example progress 3 gives 18100.
        val target = (bar.playerSeeker.progress + 15) * 1000L + 100
        bar.playerSeeker.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        // Runs the seek work posted by the key event before reading the position.
        shadowOf(Looper.getMainLooper()).idle()
        // The position must reach at least target minus 100, 18000 in the example, while the sync
        // message must carry target exactly.
        assertTrue(MusicUltimatePlayerProvider.player!!.currentPosition >= target - 100)
        assertEquals(target, sent("/v2/lconn/current/sync")!!.getLong("offset"))

        bar.ivNext.performClick()
        waitFor("the next song") { playing("s2", "hq") }
        // The server's own index moves to 1, so the app reported the skip.
        assertEquals(1, server.currentIndex())
        assertEquals("Paper Boats", screen.mViewBinding.tvSongName.text.toString())

        // the queue: open it, pick the first row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The queue view is reached through MusicQueueDelegate.sInstance, not through this screen.
        bar.ivQueue.performClick()
        val queue = MusicQueueDelegate.sInstance.getQueueView()!!
        val rows = queue.findViewById<RecyclerView>(R.id.rv_queue)
        // Waits until the view is visible and row 0 is bound, since its view holder is clicked
        // below.
        waitFor("the queue rows") { queue.visibility == View.VISIBLE && rows.findViewHolderForAdapterPosition(0) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The adapter holds one row more than the server's queue.
        assertEquals(server.queue().size + 1, rows.adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking a row must play that song and close the queue view.
        waitFor("the picked song") { playing("s1", "hq") && queue.visibility == View.GONE }
        // The server's index returns to 0 for row 0.
        assertEquals(0, server.currentIndex())

        // Back: hidden bars come back first, then it asks before leaving
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        // Seven seconds of looper time without input leave the action bar hidden.
        assertFalse(screen.showActionBar)
        activity.onBackPressedDispatcher.onBackPressed()
        // The first Back only brings the bars back, without a dialog.
        assertTrue(screen.showActionBar)
        activity.onBackPressedDispatcher.onBackPressed()
        // With the bars shown, Back opens a ConfirmDialog instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun queueLoadPagesThroughTheCallersProvider() {
        // the caller's provider keeps this device's key; the shared one now holds another's
        val shared = VariableProvider.getInstance(activity)
        // Kotlin's by-delegation forwards every call to shared except getPKey, which returns a
        // fixed key.
        val own = object : IVariableProvider by shared { override fun getPKey() = "standin-pkey" }
        // shared keeps its pid and deviceId but gets a different key, so a full load shows that
        // loadQueueList used the passed provider.
        shared.setPid(shared.pid, "other-pkey", shared.deviceId!!, "127.0.0.1")
        val model = PlayContentViewModel()
        model.loadQueueList(1, 2, own)
        waitFor("the whole queue") { model.loadQueueSuccess.value == true }
        // All of the server's queue entries must reach MediaQueueListProvider.
        assertEquals(server.queue().size, MediaQueueListProvider.getInstance().getMediaList().size)
    }

    @Test
    fun qualityDialogChecksVipRowsAndChangesQualityThenMvButtonSwitches() {
        val screen = music()
        // One second of looper time passes before the click, past the click gate's interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.mViewBinding.tvActionBar.ivSongQuality.performClick()
        // The dialog is a child fragment tagged QualityDialog; its rows exist only once its view
        // is created.
        waitFor("the quality dialog") { screen.childFragmentManager.findFragmentByTag("QualityDialog")?.view != null }
        val dialog = screen.childFragmentManager.findFragmentByTag("QualityDialog") as MusicQualityDialog
        val row = { id: Int -> dialog.requireView().findViewById<View>(id) }
        // The SQ row shows a VIP badge, the HQ row does not.
        assertEquals(View.VISIBLE, row(R.id.iv_vip_sq).visibility)
        assertEquals(View.GONE, row(R.id.iv_vip_hq).visibility)

        // not VIP and no SQ URL: a prompt, no change
        row(R.id.tv_quality_sq).performClick()
        // A prompt opens and the setting stays HQ.
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog)
        assertEquals("HQ", CloudPlayerSetting.songQuality)

        row(R.id.tv_quality_standard).performClick()
        // The standard row sets the quality straight away; the push to the page follows.
        assertEquals("LQ", CloudPlayerSetting.songQuality)
        // the page takes over the pushed settings and answers them; the song is asked for again
        var pushed: JSONObject? = null
        // also() keeps the last matching message while the wait tests it for null.
        waitFor("the settings push") { sent("/v2/lconn/chost/settings/set").also { pushed = it } != null }
        assertEquals("LQ", pushed!!.getString("song_quality"))
        // The server takes the same settings, so the next song request returns the lq URL.
        server.applySettings(pushed.toString())
        // A reply with the pushed msg_id and error_code 0 answers the push; the wait below then
        // expects s1 again in lq.
        CallbackBridge.getInstance().onMessage("""{"msg_id":"${pushed!!.getString("msg_id")}","error_code":0}""")
        waitFor("the song in LQ") { playing("s1", "lq") }

        // switch to MV: the same push, then the item comes back as its MV
        screen.mViewBinding.tvActionBar.ivMv.performClick()
        // The wait needs play_mode "mv", so the earlier quality push left in SCRIPTS is skipped.
        waitFor("the mode push") { sent("/v2/lconn/chost/settings/set").also { pushed = it }?.getString("play_mode") == "mv" }
        server.applySettings(pushed.toString())
        CallbackBridge.getInstance().onMessage("""{"msg_id":"${pushed!!.getString("msg_id")}","error_code":0}""")
        // The MV player must play m1 in hd, the latest created player.
        waitFor("the MV") { MvUltimatePlayerProvider.player?.isPlaying == true &&
            players.last().dataSource == DataSource.toDataSource(server.baseUrl() + "/media/mv/m1/hd.mp4") }
    }

    @Test
    fun favouriteOrderVolumeTrialTipAndDisconnect() {
        val screen = music()
        val bar = screen.mViewBinding.tvActionBar
        // The list was cleared in setUp, so the heart must first read false.
        waitFor("the heart state") { screen.viewModel.currentFavoriteInfo.value == false }
        bar.ivFavourite.performClick()
        waitFor("the favourite") { screen.viewModel.currentFavoriteInfo.value == true }
        // The server's record confirms the click reached it, not only the local state.
        assertTrue(server.favoriteSongs().contains("s1"))

        bar.ivMode.performClick()
        assertEquals("random", CloudPlayerSetting.playOrder)
        // The order change must also reach the page as a settings push.
        waitFor("the order push") { sent("/v2/lconn/chost/settings/set")?.getString("play_order") == "random" }

        // the page sets the volume: the overlay shows, then hides after 2 s
        val content = activity.supportFragmentManager.fragments.filterIsInstance<PlayContentFragment>().single().mViewBinding
        // A page message with msg_id "7", mode "set" and value 50, passed straight to the bridge.
        CallbackBridge.getInstance().onMessage("""{"msg_id":"7","error_code":0,"command":"/v2/lconn/volume/adjust","mode":"set","value":50}""")
        waitFor("the volume overlay") { content.clVolumeControl.visibility == View.VISIBLE }
        // 2100 ms of looper time is just past the 2 s the overlay stays up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(View.GONE, content.clVolumeControl.visibility)

        // picked by hand: a VIP song plays its trial from try_begin and offers VIP
        CloudsPlayerCommandManager.getInstance()?.notifyCommand(4, "s3", 3, "song", true)
        waitFor("the trial") { playing("s3", "try") }
        // The player is at least 5000 ms in at once, the trial start the server gives for s3.
        assertTrue(MusicUltimatePlayerProvider.player!!.currentPosition >= 5000)
        assertEquals(View.VISIBLE, screen.mViewBinding.tvVipTip.visibility)
        // The VIP offer is shown as a VipTipDialog, besides the tip on the screen.
        assertTrue(ShadowDialog.getLatestDialog() is VipTipDialog && ShadowDialog.getLatestDialog().isShowing)

        // a song without copyright, picked by hand: only the tip, the trial goes on
        ShadowDialog.getLatestDialog().dismiss()
        CloudsPlayerCommandManager.getInstance()?.notifyCommand(4, "s4", 4, "song", true)
        // The dialog from s3 was dismissed, so a dialog showing now belongs to s4.
        waitFor("the tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog() is VipTipDialog)
        // s4 does not replace the trial; s3 is still playing in "try".
        assertTrue(playing("s3", "try"))

        // The close button is on the info bar; the confirm click below ends the session.
        screen.mViewBinding.tvInfoBar.ivClose.performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.tv_confirm).performClick()
        // Home means HomeFragment is the only fragment left in the activity.
        waitFor("home") { activity.supportFragmentManager.fragments.singleOrNull() is HomeFragment }
        // Leaving must send a request ending in "chost/reset" to the server.
        assertTrue(server.requests().any { it.endsWith("chost/reset") })
    }
}
