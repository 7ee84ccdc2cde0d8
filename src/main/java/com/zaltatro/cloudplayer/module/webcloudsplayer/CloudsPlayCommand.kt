/*
 * Holds distinct integer codes for player commands. The codes are not contiguous: 5 and 12 are
 * unused, and the order they are declared in does not follow their numbers.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

object CloudsPlayCommand {

    const val COMMAND_NEXT = 0  //下一首
    const val COMMAND_PREV = 1
    const val COMMAND_PLAY_MODE = 2
    const val COMMAND_PLAY_ORDER = 3
    const val COMMAND_PLAY_INDEX = 4 //播放某一首歌
    const val COMMAND_MV_QUALITY = 7
    const val COMMAND_SONG_QUALITY = 6
    const val COMMAND_DISCONNECT = 8 //断开
    const val COMMAND_CONN = 9  //连接
    const val COMMAND_CHANGE_LIBRARY = 10
    const val COMMAND_RESET_CONNECT = 11
    const val COMMAND_VOLUME_ADJUST = 16 //调节音量
    const val COMMAND_PROGRESS_ADJUST = 18 //调节播放进度
    const val COMMAND_PAUSE = 14
    const val COMMAND_PLAY = 13
    const val COMMAND_PLAYLIST_SYNC = 15 //同步播放列表
    const val COMMAND_RENAME = 17

}
