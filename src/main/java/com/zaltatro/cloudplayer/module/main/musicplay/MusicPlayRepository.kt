/*
 * Fetches song lyrics from the SSO API, caches them to a file, loads that file through
 * LyricManager and copies any offset embedded in the cached file name into the lyric headers; it
 * also adds, removes and pages through favorite songs via CloudPlayerApi. Each network call runs
 * through apiCall on Dispatchers.IO with a new API object built from the caller's
 * IVariableProvider, and every result comes back as a Resp whose code and msg carry failures.
 */
package com.zaltatro.cloudplayer.module.main.musicplay

import android.text.TextUtils
import com.zaltatro.cloudplayer.base.repository.BaseRepository
import com.zaltatro.cloudplayer.network.api.CloudPlayerApi
import com.zaltatro.cloudplayer.network.api.SSOApi
import com.zaltatro.cloudplayer.network.entity.FavoriteInfo
import com.zaltatro.cloudplayer.network.entity.FavoriteList
import com.zaltatro.cloudplayer.network.entity.SongLyric
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import app.util.LyricFileCache
import foundation.framework.core.lyric.LyricData2
import app.core.lyric.manager.LyricManager
import kotlinx.coroutines.Dispatchers
import java.util.regex.Pattern

class MusicPlayRepository : BaseRepository() {

    /**
     * 获取歌曲歌词
     */
    suspend fun getSongLyric(
        songId: String,
        quality: Int,
        iVariableProvider: IVariableProvider
    ): Resp<LyricData2> {
        val musicLyricResp = apiCall(Dispatchers.IO) {
            SSOApi(iVariableProvider).getSongLyric(songId, quality)
        }
        if (musicLyricResp.isSuccess) {
            // The !! throws if a successful response carries null data; otherwise the lyric is
            // cached with lyric id 1, and the Resp from saveLyric replaces the network one.
            return saveLyric(songId, 1, musicLyricResp.data!!)
        }
        // A failure keeps the server's code and msg but carries no data.
        return Resp(musicLyricResp.code, musicLyricResp.msg)
    }

    // 从歌词文件路径中 "[...].krc" 的部分解析偏移量，解析失败时为 0
    private fun parseSongLyricOffset(songLyricPath: String): Long {
        // Group 1 is the text inside the brackets just before the krc suffix, so a path ending in
        // song[1200].krc yields 1200.
        val pattern = Pattern.compile(".*\\[(.*?)].krc")
        val matcher = pattern.matcher(songLyricPath)
        val offsetText: String = if (matcher.find()) {
            matcher.group(1)
        } else {
            "0"
        }
        // Bracket text that is not a number, such as [abc], ends up in the catch and yields 0, the
        // same as no match.
        return try {
            offsetText.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    private fun processSongLyricOffset(lyricData: LyricData2) {
        val lyricPath = lyricData.lyricPath
        val offset = parseSongLyricOffset(lyricPath)
        // Zero means no offset, so the headers stay untouched; otherwise the offset is stored as
        // its decimal string under the offset key, so -300 becomes "-300".
        if (offset != 0L) {
            // This is skipped without error when the parsed lyric or its headers are null.
            lyricData.lyricData?.run {
                if (this.headers != null) {
                    this.headers.put("offset", offset.toString() + "")
                }
            }
        }
    }

    /**
     * 缓存歌词文件并加载歌词
     */
    private fun saveLyric(
        songId: String,
        lyricId: Int,
        songLyric: SongLyric
    ): Resp<LyricData2> {
        val outPath = LyricFileCache.cacheLyric(songId, lyricId, songLyric)
        // TextUtils.isEmpty treats both null and empty paths as a failed cache write, which
        // returns -1 before any load is tried.
        return if (TextUtils.isEmpty(outPath)) {
            Resp(-1, "saveSongLyric failed.")
        } else {
            val lyricData = LyricManager.getInstance().load(outPath)
            if (lyricData.error) {
                Resp(-1, "loadLyric error, $lyricData")
            } else {
                // The offset is applied only after a successful load, so the returned data already
                // carries it.
                processSongLyricOffset(lyricData)
                Resp<LyricData2>(0, "loadLyric su, $lyricData").apply {
                    this.data = lyricData
                }
            }
        }
    }

    suspend fun addFavorite(
        songId: String,
        iVariableProvider: IVariableProvider
    ): Resp<FavoriteInfo> {
        return apiCall(Dispatchers.IO) {
            // Adding sends an empty extra id, while delFavorite passes the caller's songExtraId
            // with the del operation.
            CloudPlayerApi(iVariableProvider).operationSongFavorite(
                songId,
                "",
                "add"
            )
        }
    }

    suspend fun delFavorite(
        songId: String,
        songExtraId: String,
        iVariableProvider: IVariableProvider
    ): Resp<FavoriteInfo> {
        return apiCall(Dispatchers.IO) {
            CloudPlayerApi(iVariableProvider).operationSongFavorite(
                songId,
                songExtraId,
                "del"
            )
        }
    }

    suspend fun getFavoriteList(
        page: Int,
        size: Int,
        iVariableProvider: IVariableProvider
    ): Resp<FavoriteList> = apiCall(Dispatchers.IO) {
        // Page and size are passed through unchanged, with no range checking here.
        CloudPlayerApi(iVariableProvider).getFavoriteList(page, size)
    }

}
