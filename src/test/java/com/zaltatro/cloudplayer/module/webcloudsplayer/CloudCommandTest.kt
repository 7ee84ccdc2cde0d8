/*
 * Feeds JSON messages from the web page into CallbackBridge under Robolectric and checks what
 * reaches the app: playback codes on the ICloudsPlayCommand bus, favourite actions on the
 * IActionCommand bus, changes to CloudPlayerSetting and the media queue, error texts, toasts, and
 * the scripts the app evaluates back on the page. The command managers are singletons, so setUp
 * attaches a fresh WebView and both listeners and resets the settings and queue, and tearDown
 * detaches them again. Each message goes through send, which idles the main looper so posted
 * handlers run before the assertions. sent turns each captured script back into the JSON object it
 * carries.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Looper
import android.webkit.WebView
import app.cloud.core.lconn.callback.CallbackBridge
import app.cloud.core.lconn.callback.ShadowCloudPage
import com.google.gson.Gson
import com.zaltatro.cloudplayer.module.data.ActionCommandManager
import com.zaltatro.cloudplayer.module.data.CloudPlayerSetting
import com.zaltatro.cloudplayer.module.data.FavoriteListProvider
import com.zaltatro.cloudplayer.module.data.IActionCommand
import com.zaltatro.cloudplayer.module.data.MediaQueueListProvider
import com.zaltatro.cloudplayer.module.data.MvFavoriteListProvider
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.network.entity.SongListData
import com.zaltatro.cloudplayer.utils.JsonUtils
import com.zaltatro.cloudplayer.tv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Issue 6: the page's messages through CallbackBridge, and the syncs the app sends back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCloudPage::class])
class CloudCommandTest {
    /**
     * Each playback command as text: just the code when song id, type, volume and offset are all
     * empty or zero, otherwise code/songId/index/type/volume/offset, so a progress adjust with
     * offset 61000 records "18//0//0/61000".
     */
    private val cmds = mutableListOf<String>()
    private val errors = mutableListOf<String>()
    private val actions = mutableListOf<Int>()
    private val bus = object : ICloudsPlayCommand {
        override fun notifyCommand(cmd: Int, songId: String, index: Int, type: String, manualPlay: Boolean, volume: Int, offset: Long) {
            cmds += if (songId + type == "" && volume == 0 && offset == 0L) "$cmd" else "$cmd/$songId/$index/$type/$volume/$offset"
        }
        override fun notifyError(errorMessage: String) { errors += errorMessage }
    }
    /**
     * Keeps only the command code of each favourite action; the favorite flag and offset are
     * dropped.
     */
    private val actionBus = object : IActionCommand {
        override fun notifyCommand(cmd: Int, favorite: Boolean, offset: Long) { actions += cmd }
    }
    private lateinit var page: CallbackBridge
    /**
     * Read anew on each access, so it follows the application Robolectric creates for the running
     * test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val audio get() = context.getSystemService(AudioManager::class.java)

    @Before
    fun setUp() {
        val webView = WebView(context)
        CallbackBridge.getInstance().attach(webView, CloudsPlayerMessageManager.INSTANCE)
        // The object the bridge registered under JS_NAME is taken back from the WebView's shadow,
        // so tests call onMessage the way the page's script does.
        page = shadowOf(webView).getJavascriptInterface(CallbackBridge.JS_NAME) as CallbackBridge
        CloudsPlayerCommandManager.getInstance()!!.attach(bus)
        ActionCommandManager.getInstance()!!.attach(actionBus)
        // Scripts from earlier tests are dropped, and the library, the pending-change flag and the
        // queue start from known values that the settings and playlist tests assert against.
        ShadowCloudPage.SCRIPTS.clear()
        CloudPlayerSetting.libraryId = "lib1"
        CloudPlayerSetting.changeLibrary = false
        MediaQueueListProvider.getInstance().clearMediaList()
    }

    @After
    fun tearDown() {
        CloudsPlayerCommandManager.getInstance()!!.detach(bus)
        ActionCommandManager.getInstance()!!.detach(actionBus)
        CallbackBridge.getInstance().detach()
    }

    /**
     * Runs the tasks queued on the main looper, where the bridge's handlers do their work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun send(json: String) {
        page.onMessage(json)
        idle()
    }

    /**
     * Each script is read as a call whose argument is JSON: the text between the first '(' and the
     * last ')' is parsed, so javascript:window.jsbridge.setDeviceMsg({...}) yields that object.
     */
    private fun sent() = ShadowCloudPage.SCRIPTS.map { JSONObject(it.substring(it.indexOf('(') + 1, it.lastIndexOf(')'))) }

    @Test
    fun settingsAndPlaybackCommandsReachTheBus() {
        val settings = """{"msg_id":"1","error_code":0,"command":"/v2/lconn/chost/settings/set","library_id":"lib2",
            "mv_quality":"FHD","song_quality":"SQ","play_mode":"mv","play_order":"one"}"""
        send(settings)
        // The same settings are sent twice; afterwards the fields hold the sent values and
        // changeLibrary is true, starting from lib1 and false in setUp.
        send(settings)
        assertEquals(listOf("lib2", "FHD", "SQ", "mv", "one", true), with(CloudPlayerSetting) {
            listOf(libraryId, mvQuality, songQuality, playMode, playOrder, changeLibrary)
        })
        for (sub in listOf("pause", "continue", "next", "prev", "stop")) {
            send("""{"command":"/v2/lconn/control/command","sub_command":"$sub"}""")
        }
        send("""{"command":"/v2/lconn/play/song","song_id":"s1","mv_id":"m1","index":3,"type":"mv"}""")
        send("""{"command":"/v2/lconn/play/song","song_id":"s1","mv_id":"m1","index":4,"type":"song"}""")
        send("""{"command":"/v2/lconn/progress/adjust","offset":61000}""")
        // Set true here so the assertion below shows the notifications clear the queue's loaded
        // flag.
        MediaQueueListProvider.getInstance().isLoaded = true
        for (noti in listOf("rename", "online", "break", "conn")) send("""{"command":"/v2/lconn/noti","noti":"$noti"}""")
        // Fifteen entries in arrival order; the two song plays differ in the id they carry: the mv
        // play passes mv id m1 ("4/m1/3/mv/0/0"), the song play passes song id s1
        // ("4/s1/4/song/0/0").
        assertEquals(listOf("10", "7", "6", "2", "3", "14", "13", "0", "1", "4/m1/3/mv/0/0", "4/s1/4/song/0/0",
            "18//0//0/61000", "17", "8", "9"), cmds)
        assertFalse(MediaQueueListProvider.getInstance().isLoaded)
        assertEquals(context.getString(R.string.need_update_aap), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun volumeFollowsSetAddDelAndAnswersSyncreq() {
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val levels = mutableListOf<Int>()
        // Percent values: set and add scale by the maximum, del 1 lowers by one step, and results
        // clamp at 0 and max. With a maximum of 15 the levels would be 7, 10, 9, 0, 1, 15.
        for ((mode, value) in listOf("set" to 50, "add" to 20, "del" to 1, "del" to 100, "set" to 1, "add" to 500)) {
            send("""{"command":"/v2/lconn/volume/adjust","mode":"$mode","value":$value}""")
            levels += audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
        val half = (0.5f * max).toInt()
        val plus = (half + 0.2f * max).toInt()
        assertEquals(listOf(half, plus, plus - 1, 0, 1, max), levels)
        // Each adjustment also reaches the bus as code 16 with the new level in the volume slot,
        // such as "16//0//7/0"; level 0 leaves every field empty or zero, so cmds records it as
        // just "16".
        assertEquals(levels.map { "16//0//$it/0" }.map { it.replace("16//0//0/0", "16") }, cmds)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, half, 0)
        send("""{"command":"/v2/lconn/volume/adjust","mode":"syncreq"}""")
        // syncreq adds no bus command; it only answers the page.
        assertEquals(6, cmds.size)
        val reply = sent().single()
        // The reply gives the level as a truncated percentage of max: with max 15 and level 7, 7 *
        // 100 / 15 = 46.
        assertEquals(listOf("/v2/lconn/volume/adjust", "syncreply", (half * 100f / max).toInt()),
            listOf(reply.getString("command"), reply.getString("mode"), reply.getInt("value")))
    }

    @Test
    fun playlistSyncEditsTheQueue() {
        // Each song's mv id is its song id prefixed with m, so "a" carries mv id "ma".
        fun sync(mode: String, index: Int, vararg ids: String) {
            val songs = ids.joinToString(",") { "{\"song_id\":\"$it\",\"mv_id\":\"m$it\",\"type\":\"song\"}" }
            send("""{"command":"/v2/lconn/playlist/sync","mode":"$mode","index":$index,"songs":[$songs]}""")
        }
        val queue = MediaQueueListProvider.getInstance()
        fun ids() = queue.getMediaList().map { it.songId }
        sync("new", 0, "a", "b", "c")
        assertEquals(listOf("a", "b", "c"), ids())
        assertEquals("ma", queue.getMediaList()[0].mvId)
        sync("insert", 0, "x")
        sync("append", 0, "d")
        // insert at index 0 places x after the item at index 0, while append adds d at the end.
        assertEquals(listOf("a", "x", "b", "c", "d"), ids())
        sync("delete", 1)
        // An index past the end removes nothing.
        sync("delete", 5)
        assertEquals(listOf("a", "b", "c", "d"), ids())
        // A new list without songs empties the queue and marks it not loaded.
        send("""{"command":"/v2/lconn/playlist/sync","mode":"new"}""")
        assertEquals(listOf<String>() to false, ids() to queue.isLoaded)
        sync("delete", 0)
        // Each of the seven sync messages, the out-of-range and empty-queue deletes included,
        // sends code 15 once.
        assertEquals(List(7) { "15" }, cmds)
    }

    @Test
    fun aJsonArrayParsesToTheRequestedClass() {
        // The element class comes from the type argument, so the array becomes a list of
        // SongListData.
        val songs = JsonUtils().fromJson2List<SongListData>("""[{"song_id":"a","type":"song"},{"song_id":"b","type":"mv"}]""")!!
        assertEquals(listOf("a", "b"), songs.map { it.songId })
    }

    @Test
    fun favouritesJoinOnlyALoadedList() {
        val songs = FavoriteListProvider.getInstance()
        val mvs = MvFavoriteListProvider.getInstance()
        songs.clearFavoriteList()
        mvs.clearFavoriteList()
        send("""{"command":"/v2/lconn/favorite/song/oper","song_id":"s1","cmd":"add"}""")
        send("""{"command":"/v2/lconn/favorite/mv/oper","mv_id":"m1","cmd":"add"}""")
        // Adds that arrive before a list is loaded leave it unloaded; an empty addFavoriteList
        // below marks both lists loaded.
        assertFalse(songs.isLoaded() || mvs.isLoaded())
        songs.addFavoriteList(listOf())
        mvs.addFavoriteList(listOf())
        send("""{"command":"/v2/lconn/favorite/song/oper","song_id":"s1","song_extra_id":"e1","cmd":"add"}""")
        send("""{"command":"/v2/lconn/favorite/mv/oper","mv_id":"m1","cmd":"add"}""")
        // A favourite answers with its FavoriteInfo, here keeping the extra id e1; a non-favourite
        // answers false.
        assertEquals("e1", (songs.getSongIdIsFavorite("s1") as com.zaltatro.cloudplayer.network.entity.FavoriteInfo).songExtraId)
        assertTrue(mvs.getSongIdIsFavorite("m1") != false)
        send("""{"command":"/v2/lconn/favorite/song/oper","song_id":"s1","cmd":"del"}""")
        send("""{"command":"/v2/lconn/favorite/mv/oper","mv_id":"m1","cmd":"del"}""")
        assertEquals(listOf<Any>(false, false), listOf(songs.getSongIdIsFavorite("s1"), mvs.getSongIdIsFavorite("m1")))
        // Each of the six messages sends one action, code 1 for a song and 11 for an mv, whether
        // or not the list was loaded.
        assertEquals(listOf(1, 11, 1, 11, 1, 11), actions)
    }

    @Test
    fun errorCodesAndRepliesGiveTheirTexts() {
        // Code 200002 maps to a fixed text, while an unknown code such as 123 takes error_msg from
        // the message.
        send("""{"msg_id":"5","error_code":200002}""")
        send("""{"msg_id":"6","error_code":123,"error_msg":"boom"}""")
        send("""{"msg_id":"7","error_code":0,"command":"/v2/lconn/current/sync"}""")
        send("""{"command":"/v2/lconn/echo"}""")
        // A successful reply and a known command that needs no action show no toast; the unknown
        // command below shows need_update_aap.
        assertEquals(0, ShadowToast.shownToastCount())
        send("""{"command":"/v2/lconn/what"}""")
        assertEquals(listOf("系统繁忙", "boom"), errors)
        assertEquals(context.getString(R.string.need_update_aap), ShadowToast.getTextOfLatestToast())
        assertTrue(cmds.isEmpty())
    }

    @Test
    fun syncsCarryTheCurrentItemAndState() {
        val info = Gson().fromJson("""{"status":1,"index":2,"song_id":"s9","mv_id":"m9","type":"song","song_quality":"",
            "song_quality_support":"LQ,HQ","mv_quality":"HD","try_begin":10,"try_end":40}""", CloudPlayerMediaInfo::class.java)
        CloudsPlayerMessageManager.INSTANCE.notifyCurrentSync(info, 1500, "pause", "song", 200000)
        CloudPlayerSetting.changeLibrary = true
        CloudsPlayerMessageManager.INSTANCE.notifyCurrentSync(info, 1600, "play", "song", 200000)
        page.requestDeviceInfo()
        idle()
        // With changeLibrary set, the second sync adds no script: SCRIPTS[1] is the device
        // message, so the pair is the first sync and the device info.
        val (sync, device) = sent()
        assertEquals("/v2/lconn/current/sync 2 s9 m9 1500 200000 pause LQ HD [\"LQ\",\"HQ\"] [] 10 40 song",
            listOf("command", "index", "song_id", "mv_id", "offset", "duration", "state", "song_quality", "mv_quality",
                "song_quality_support", "song_quality_vip", "trial_begin", "trial_end", "play_mode").joinToString(" ") { sync.get(it).toString() })
        assertTrue(ShadowCloudPage.SCRIPTS[1].startsWith("javascript:window.jsbridge.setDeviceMsg("))
        assertEquals(Build.MODEL, device.getString("device_name"))

        // The settings push waits for the page's reply to its msg_id; an error reply makes it fail.
        ShadowCloudPage.SCRIPTS.clear()
        var result: Boolean? = null
        // Cleared so the wait below sees the callback this push registers.
        CloudsMessageCallbackManager.cloudsMessageCallback = null
        // Launched on Main, so the coroutine only advances while the main looper is idled.
        CoroutineScope(Dispatchers.Main).launch { result = CloudsPlayerMessageManager.INSTANCE.notifySettingChangeGetResult(true) }
        idle()
        val push = sent().single()
        assertEquals("lib1", push.getString("library_id"))
        // the push waits once its msg_id and its callback are registered (the callback comes last)
        while (CloudsMessageCallbackManager.cloudsMessageCallback == null) Thread.sleep(5)
        send("""{"msg_id":"${push.getString("msg_id")}","error_code":200001}""")
        // The result is set on the main thread, so polling keeps idling the looper.
        while (result == null) { Thread.sleep(5); idle() }
        assertEquals(false to listOf("参数错误"), result to errors)
    }
}
