/*
 * Runs MainActivity with Robolectric against the CloudStandInServer for MV playback and for the
 * idle screen shown with an empty queue. The activity is built inside each test, after the
 * server's queue is shaped: an MV entry goes at the front, or the queue is cleared. Player state
 * is read from MvUltimatePlayerProvider and from the recorded player shadows. Page replies are
 * simulated through CallbackBridge.getInstance().onMessage, and settings pushes are passed to the
 * server as well. Teardown removes the fragments and closes the server.
 */
package com.zaltatro.cloudplayer.module.main.mvplay

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.cloud.core.lconn.callback.CallbackBridge
import app.cloud.core.lconn.callback.ShadowCloudPage
import app.common.ui.dialog.ConfirmDialog
import app.util.RateLimiter
import com.zaltatro.cloudplayer.dialog.MvQualityDialog
import com.zaltatro.cloudplayer.module.data.MvUltimatePlayerProvider
import com.zaltatro.cloudplayer.module.main.MainActivity
import com.zaltatro.cloudplayer.module.main.empty.EmptyFragment
import com.zaltatro.cloudplayer.module.main.home.HomeFragment
import com.zaltatro.cloudplayer.module.main.playcontent.PlayContentFragment
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.standin.CloudStandInServer
import com.zaltatro.cloudplayer.tv.R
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

/** Issue 9: the MV screen and the idle screen, from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCloudPage::class])
class MvScreenTest {
    /**
     * Started fresh in setUp and closed in tearDown.
     */
    private lateinit var server: CloudStandInServer
    /**
     * Assigned in each test after the queue is set up, never in setUp.
     */
    private lateinit var activity: MainActivity
    /**
     * Every player shadow created during the test; an MV played in another quality adds a new one.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        server = CloudStandInServer.start()
        server.pointApp(RuntimeEnvironment.getApplication())
        // the device's decoder: every media URL the server hands out "plays" for its duration
        server.mediaDurations().forEach { (url, ms) ->
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(ms, 100))
        }
        // Records every new player so playing() can search them all.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Cleared so the settings-push search only sees this test's scripts.
        ShadowCloudPage.SCRIPTS.clear()
        // Reset before either test builds the activity.
        CloudsPlayerMessageManager.INSTANCE.isConnecting = false
        // Its result is ignored; the call only moves the gate's static time.
        RateLimiter.isIntervalPassed() // its static click time may come from an earlier test's clock
    }

    @After
    fun tearDown() {
        // MainActivity.onDestroy ends the process, so only its screens are removed
        activity.supportFragmentManager.run { beginTransaction().apply { fragments.forEach { remove(it) } }.commitNow() }
        // Closed after the fragments are removed, so no screen calls a closed server.
        server.close()
        // Reset so a connect left by this test does not reach the next one.
        CloudsPlayerMessageManager.INSTANCE.isConnecting = false
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        // 150 rounds: up to 15 s of looper time and 3 s of real sleep, more than MusicScreenTest
        // allows.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * firstOrNull, so null once the play content is gone; the home check depends on that.
     */
    private fun playContent() = activity.supportFragmentManager.fragments.filterIsInstance<PlayContentFragment>().firstOrNull()

    /**
     * reified T lets filterIsInstance pick the screen type; null at any missing step.
     */
    private inline fun <reified T> screen() = playContent()?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull()

    /**
     * Any recorded player may match, not only the last, as long as its shadow reports it is
     * playing.
     */
    private fun playing(url: String) = MvUltimatePlayerProvider.player?.isPlaying == true &&
        players.any { it.dataSource == DataSource.toDataSource(url) && it.isReallyPlaying }

    /**
     * For example "hd" gives baseUrl + "/media/mv/m1/hd.mp4".
     */
    private fun mvUrl(quality: String) = server.baseUrl() + "/media/mv/m1/$quality.mp4"

    @Test
    fun mvPlaysAndItsQualityDialogSwitchesQuality() {
        // Placed at index 0 before the activity exists, so the first item played is the MV.
        server.queue().add(0, "mv:m1")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the MV to play in HD") { playing(mvUrl("hd")) }
        // The wait above ensures the MV screen is in place, so !! holds here.
        val mv = screen<MVPlayFragment>()!!
        val bar = mv.mViewBinding.tvActionBar

        bar.ivToggle.performClick()
        // The provider's player is read, not a shadow.
        waitFor("pause") { MvUltimatePlayerProvider.player?.isPlaying == false }
        bar.ivToggle.performClick()
        waitFor("play") { MvUltimatePlayerProvider.player?.isPlaying == true }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the 800 ms click gate
        // Opened from the MV screen, so the dialog is a child fragment of mv.
        bar.ivMvQuality.performClick()
        waitFor("the quality dialog") { mv.childFragmentManager.findFragmentByTag("MvQualityDialog")?.view != null }
        val dialog = mv.childFragmentManager.findFragmentByTag("MvQualityDialog") as MvQualityDialog
        // The HQ row is hidden in this dialog.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.tv_quality_hq).visibility)
        dialog.requireView().findViewById<View>(R.id.tv_quality_ld).performClick()
        // the page: takes over the settings the app pushes and answers them
        var pushed: JSONObject? = null
        // Each script is cut between its first '(' and last ')' and parsed as JSON; the last
        // settings push is kept.
        waitFor("the settings push") {
            pushed = ShadowCloudPage.SCRIPTS.map { JSONObject(it.substring(it.indexOf('(') + 1, it.lastIndexOf(')'))) }
                .lastOrNull { it.optString("command") == "/v2/lconn/chost/settings/set" }
            pushed != null
        }
        // The LD row pushes "LD" as mv_quality.
        assertEquals("LD", pushed!!.getString("mv_quality"))
        // The server takes the settings, so the next MV URL it hands out is the LD one.
        server.applySettings(pushed.toString())
        // Answering with the pushed msg_id and error_code 0 lets the app ask for the MV again.
        CallbackBridge.getInstance().onMessage("""{"msg_id":"${pushed!!.getString("msg_id")}","error_code":0}""")
        waitFor("the MV to play again in LD") { playing(mvUrl("ld")) }

        // the bars hide by themselves; Back shows them again, and Back with the bars shown asks to exit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        // Seven seconds of looper time without input hide the bars.
        assertFalse(mv.showActionBar)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(mv.showActionBar)
        activity.onBackPressedDispatcher.onBackPressed()
        // The confirm dialog's title must be the exit_app string.
        assertEquals(activity.getString(R.string.exit_app),
            (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<TextView>(R.id.dialog_title).text.toString())
        // The dialog only asks; the activity keeps running.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun idleScreenShowsNamesFollowsRenameAndCloseResetsHost() {
        // An empty queue leads to the idle screen instead of a play screen.
        server.queue().clear()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both the resumed EmptyFragment and a playlist/list request to the server are needed
        // before the labels are read.
        waitFor("the idle screen") { screen<EmptyFragment>()?.isResumed == true && server.requests().any { it.endsWith("playlist/list") } }
        val info = screen<EmptyFragment>()!!.mViewBinding.tvInfoBar
        assertEquals("Stand-in TV", info.tvDeviceName.text.toString())
        // The user label joins the host's user and host names from the server's data.
        assertEquals("Ada的Living room", info.tvUserName.text.toString())

        // a rename notice from the page makes the screen read the names again
        info.tvUserName.text = ""
        // A notice with no msg_id; "rename" alone must make the screen read the names again.
        CallbackBridge.getInstance().onMessage("""{"command":"/v2/lconn/noti","noti":"rename"}""")
        // The label was blanked above, so a match shows a fresh read.
        waitFor("the names again") { info.tvUserName.text.toString() == "Ada的Living room" }

        // Close opens a ConfirmDialog; the next line confirms it.
        info.ivClose.performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.tv_confirm).performClick()
        // Play content must be gone and HomeFragment must be the only fragment.
        waitFor("home") { playContent() == null && activity.supportFragmentManager.fragments.singleOrNull() is HomeFragment }
        // Leaving must send a request ending in "chost/reset".
        assertTrue(server.requests().any { it.endsWith("chost/reset") })
        // The connecting flag is false again after leaving.
        assertFalse(CloudsPlayerMessageManager.INSTANCE.isConnecting)
    }
}
