package com.zaltatro.cloudplayer.module.main.musicplay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.core.lyric.manager.LyricManager
import com.zaltatro.cloudplayer.network.DefaultVariableProvider
import com.zaltatro.cloudplayer.standin.CloudStandInServer
import com.zaltatro.cloudplayer.widget.TVLyricView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import player.lyric.sync.LyricDispatcher
import java.io.File

/** Issue 5: a lyric served by the stand-in, loaded by MusicPlayRepository, drawn in step with the posted position. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LyricSyncTest {
    private lateinit var server: CloudStandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val view by lazy { TVLyricView(app) }

    @Before
    fun setUp() {
        server = CloudStandInServer.start()
        server.pointApp(app)
    }

    @After
    fun tearDown() {
        LyricManager.getInstance().clear()
        LyricManager.getInstance().detachView(view)
        server.close()
    }

    /** What LyricSyncTimer does each tick: post the position; the main thread hands it to the views. */
    private fun post(position: Long) {
        LyricDispatcher.postPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether the drawn lyric holds pixels of the sung (front) colour. */
    private fun drawsSungPart(): Boolean {
        val bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(800 * 400).also { bitmap.getPixels(it, 0, 800, 0, 0, 800, 400) }
        return pixels.any { it == view.playFrontColor }
    }

    @Test
    fun highlightFollowsPositionThroughGapAndOffset() {
        // s1: row 0 "Morning light on the window" 0.5-3.5 s with word times, gap, row 1 from 4 s, row 2 from 8 s
        val resp = runBlocking { MusicPlayRepository().getSongLyric("s1", 1, DefaultVariableProvider) }
        val lyric = resp.data!!.lyricData
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 800, 400)
        LyricManager.getInstance().attachView(view)
        LyricManager.getInstance().setLyricData(lyric) // as MusicPlayFragment's lrc observer does

        post(1500) // "light" (1.2-1.9 s) 300 ms in
        assertEquals(0, view.currentIndex)
        assertEquals(1, view.currentHighLightWord)
        assertEquals(42, view.curWordsBeginTimePercentage)
        assertTrue(drawsSungPart())

        post(3700) // between row 0's end and row 1: nothing sung
        assertEquals(-1, view.currentIndex)
        assertEquals(-1, view.curWordsBeginTimePercentage)
        assertFalse(drawsSungPart())

        post(4500)
        assertEquals(1, view.currentIndex)

        // an offset written after loading (as MusicPlayRepository does with the server's) is read when positioning
        lyric.headers["offset"] = "600"
        post(7500)
        assertEquals(2, view.currentIndex)
    }

    @Test
    fun loadFailsWithoutTimedRowsAndGivesEveryRowAWord() {
        assertNull(runBlocking { MusicPlayRepository().getSongLyric("s4", 1, DefaultVariableProvider) }.data) // no lyric
        val file = File(app.filesDir, "t.krc")
        assertTrue(LyricManager.getInstance().load(file.path).error)
        file.writeText("[ti:t]\nno time\n")
        assertTrue(LyricManager.getInstance().load(file.path).error)

        file.writeText("[00:02.00]b\n[00:01.00]\n") // rows out of order; an empty row
        val lyric = LyricManager.getInstance().load(file.path).lyricData
        assertArrayEquals(longArrayOf(1000, 2000), lyric.rowBeginTimes)
        assertArrayEquals(arrayOf(""), lyric.words[0])
        assertArrayEquals(longArrayOf(1000, Int.MAX_VALUE - 2000L), lyric.rowDurations)
    }

    @Test
    fun fractionalRowHeightsStackWithoutDrift() {
        val file = File(app.filesDir, "h.krc").apply { writeText("[00:01.00]a\n[00:02.00]b\n[00:03.00]c\n") }
        view.setLyricData(LyricManager.getInstance().load(file.path).lyricData)
        view.setCellHeight(10.5f)
        assertEquals(21f, view.getCellView(2).top, 0f)
        assertEquals(31.5f, view.getCellHeightBetween(0, 2), 0f)
    }
}
