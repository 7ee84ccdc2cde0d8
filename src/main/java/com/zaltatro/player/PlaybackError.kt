/*
 * Defines player error codes as Int constants in separate ranges: player and KRecorder codes below
 * 200, one network code, and a block of media-source server codes from 200000.
 * UltimatePlayer.setMediaSource throws a PlaybackException with KPLAYER_ERROR_NO_PID when its
 * variables are invalid.
 */
package com.zaltatro.player

/**
 * Values are not declared in numeric order, for example KPLAYER_ERROR_UNKNOWN (7) follows
 * MEDIA_ERROR_SERVER_DIED (100), so check the whole object for a clash before adding one. The
 * KRecorder offset keeps its 22 and 24 apart from the hardware-decode 22 and audio-player 24.
 */
object PlaybackError {
    //没错
    const val KPLAYER_ERROR_NONE = 0
    //找不到播放文件
    const val KPLAYER_ERROR_NO_SUCH_FILE = 1
    //文件损坏
    const val KPLAYER_ERROR_BROKEN_FILE = 2
    //文件没有音频内容
    const val KPLAYER_ERROR_NO_AUDIO = 3
    //获取音源出错
    const val KPLAYER_ERROR_DATASOURCE = 4
    //网络连接超时
    const val KPLAYER_ERROR_CONNECT_FAILED = 5
    //KPLAYER 下载，播放文件服务器错误（media server died）
    const val MEDIA_ERROR_SERVER_DIED = 100
    //其他未知错误
    const val KPLAYER_ERROR_UNKNOWN = 7
    //初始化录音失败
    const val KPLAYER_ERROR_INIT_RECORD_FAILED = 8
    //读取录音数据失败
    const val KPLAYER_ERROR_READ_FRAME_ERROR = 9
    //转换器转换失败
    const val KPLAYER_ERROR_CONVERTER_ERROR = 10
    //网络连接错误
    const val KPLAYER_ERROR_NET_CONNECT_ERROR = 12
    //编解码模块出错
    const val KPLAYER_ERROR_DECODE_ERROR = 14
    //编解码模块初始化失败
    const val KPLAYER_ERROR_DECODEC_INIT_FAILED = 19
    //创建初始化错误
    const val KPLAYER_ERROR_INIT_FAILED = 17
    //其他错误
    const val KPLAYER_ERROR_OTHER_EXCEPTION = 18
    //没有pid
    const val KPLAYER_ERROR_NO_PID = -1
    /**
     * KRecorder codes resolve to 100 + 22 = 122 and 100 + 24 = 124. Keep new offsets clear of
     * MEDIA_ERROR_SERVER_DIED (100).
     */
    const val KRECORDER_ERROR_CODE_OFFSET = 100
    //KRecorder初始化时播放文件失败
    const val KRECORDER_ERROR_INNER_PLAYER_ERROR = KRECORDER_ERROR_CODE_OFFSET + 22
    //KRecorder无法工作，暂停
    const val KRECORDER_ERROR_CANNOT_WORK = KRECORDER_ERROR_CODE_OFFSET + 24
    //创建硬解错误
    const val KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR = 21
    //硬解过程错误
    const val KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION = 22
    //硬解过程中，等待setsurface超时
    const val KPLAYER_ERROR_HARDWARE_WAIT_SET_SURFACE_TIMEOUT = 23
    //初始化AudioPlayer失败
    const val KPLAYER_ERROR_INIT_AUDIO_PLAYER_FAIL = 24
    //硬解指定surface错误
    const val KPLAYER_ERROR_HARDWARE_SURFACE_INVALID = 25


    /**
     * 网络错误
     */
    const val KPLAYER_NETWORK_ERROR = 2000

    /**
     * 媒体源服务器错误.
     */
    const val KPLAYER_MEDIASOURCE_SERVER_ERROR_UNKNOWN = 200000
    /**
     * Server codes count up from the 200000 base, far above every player code.
     */
    const val KPLAYER_MEDIASOURCE_SERVER_ERROR_PARAM_INVALID = 200001
    const val KPLAYER_MEDIASOURCE_SERVER_ERROR_TOO_BUSY = 200002
    const val KPLAYER_MEDIASOURCE_SERVER_ERROR_TOKEN_INVALID = 200003
    const val KPLAYER_MEDIASOURCE_SERVER_ERROR_DEVICE_UNACTIVATED = 200004
    const val KPLAYER_MEDIASOURCE_SERVER_ERROR_SYSTEM_ERROR = 200006
}
