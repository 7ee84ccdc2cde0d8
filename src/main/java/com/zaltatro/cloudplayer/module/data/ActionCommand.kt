package com.zaltatro.cloudplayer.module.data

/**
 * Each command is identified only by its Int, so values must stay distinct.
 */
object ActionCommand {
    const val COMMAND_FAVOURITE = 1           //设置收藏
    const val COMMAND_PLAY_ORDER = 2          //更改顺序
    const val COMMAND_PLAY_RESET = 3          //播放复位
    const val COMMAND_MUSIC_PLAY = 4          //音频播放
    const val COMMAND_MUSIC_PAUSE = 5         //音频暂停
    const val COMMAND_MV_PLAY = 6             //MV播放
    const val COMMAND_MV_PAUSE = 7            //MV暂停
    const val COMMAND_PLAY_QUEUE_CHANGE = 8   //播放队列改变
    const val COMMAND_RENAME = 9              //播放器更名
    const val COMMAND_CHANGE_OFFSET = 10      //change offset 事件
    const val COMMAND_MV_FAVOURITE = 11      //MV收藏
}
