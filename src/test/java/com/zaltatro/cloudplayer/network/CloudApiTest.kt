/*
 * Calls CloudPlayerApi through BaseRepository.apiCall against a CloudStandInServer that each test
 * starts and points the application at, then checks the parsed data, the result codes and the
 * requests the server saw. The calls cover host settings, the current item, a playlist page and
 * the next media, and the tests also cover a signature the server rejects, a server that has
 * closed, and RetrofitHolder telling apart hosts whose address and port join to the same text.
 */
package com.zaltatro.cloudplayer.network

import com.zaltatro.cloudplayer.base.repository.BaseRepository
import com.zaltatro.cloudplayer.network.api.CloudPlayerApi
import com.zaltatro.cloudplayer.standin.CloudStandInServer
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.VariableProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CloudApiTest {
    private lateinit var server: CloudStandInServer
    /**
     * An empty subclass used only for apiCall, which wraps each call in a Resp.
     */
    private val repository = object : BaseRepository() {}
    /**
     * Built on first use, after setUp has started the server and pointed the application at it.
     */
    private val api by lazy { CloudPlayerApi(CloudPlayerVariableProvider) }

    @Before
    fun setUp() {
        server = CloudStandInServer.start()
        server.pointApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun screenCallsComeBackParsed() = runBlocking {
        val settings = repository.apiCall { api.getCloudHostSettings() }
        assertEquals(0, settings.code)
        assertEquals("HQ", settings.data!!.songQuality)

        val current = repository.apiCall { api.getCurrentInfo() }.data!!
        assertEquals("song" to "s1", current.type to current.songId)

        val page = repository.apiCall { api.getPlaylistList(1, 30) }.data!!
        assertEquals(5, page.total)
        // The third item has an empty song id and is an mv, checked next.
        assertEquals(listOf("s1", "s2", "", "s3", "s4"), page.songs!!.map { it.songId })
        assertEquals("mv", page.songs!![2].type)

        val next = repository.apiCall { api.getNextMedia() }.data!!
        assertEquals(1, next.index)
        assertEquals("s2" to "song", next.songId to next.realMode)
        // The song URL is served from this server's base URL.
        assertEquals(server.baseUrl() + "/media/song/s2/hq.wav", next.songUrl)
        assertEquals(listOf("settings/get", "current/get", "playlist/list", "media/next"),
            server.requests().map { it.substringAfterLast("device/").removePrefix("chost/") })
    }

    @Test
    fun wrongSignatureComesBackAsError() = runBlocking {
        // the stand-in checks signature == MD5(body + pKey); another pKey signs differently
        VariableProvider.getInstance(RuntimeEnvironment.getApplication())
            .setPid("standin-pid", "another-key", "standin-device-1", "127.0.0.1")
        val resp = repository.apiCall { api.getCloudHostSettings() }
        assertFalse(resp.isSuccess)
        assertEquals(Resp.CODE_WRONG_PARAM to "signature mismatch", resp.code to resp.msg)
        assertNull(resp.data)
    }

    @Test
    fun unreachableServerIsNetworkError() = runBlocking {
        // Started and closed at once, so its port has nothing listening.
        val gone = CloudStandInServer.start()
        val url = gone.baseUrl()
        gone.close()
        // Points RetrofitHolder at that closed address; the finally block clears the property so
        // later tests reach their own server.
        System.setProperty(RetrofitHolder.API_BASE_PROPERTY, url)
        try {
            assertEquals(Resp.CODE_NETWORK_ERROR, repository.apiCall { api.getNextMedia() }.code)
        } finally {
            System.clearProperty(RetrofitHolder.API_BASE_PROPERTY)
        }
    }

    @Test
    fun hostOverridesThatReadAlikeGetTheirOwnRetrofit() {
        fun provider(ip: String, port: Int) = object : IVariableProvider {
            override fun getUserToken() = "t"
            override fun getUserId() = "u"
            override fun getDeviceId() = "d"
            override fun getClientIp() = "127.0.0.1"
            override fun getPKey() = "k"
            override fun getPid() = "p"
            override fun getHttpHostIp() = ip
            override fun getHttpHostPort() = port
            override fun getHttpsHostIp() = ip
            override fun getHttpsHostPort() = port
        }
        val first = RetrofitHolder.getRetrofit(provider("10.0.0.1", 880))
        assertNotSame(first, RetrofitHolder.getRetrofit(provider("10.0.0.18", 80)))
    }
}
