/*
 * Global playback settings shared process-wide; changeLibrary is volatile so writes from other
 * threads become visible.
 */
package com.zaltatro.cloudplayer.module.data

/**
 * 全局播放配置
 */
object CloudPlayerSetting {
    var songQuality = "HQ"
    var mvQuality = "HD"
    var playMode = "song"//song表示支持音频播放，mv表示支持mv播放
    var playOrder = "seq"//顺序或单曲轮循
    var libraryId = ""//当前歌库id
    @Volatile
    var changeLibrary = false
}
