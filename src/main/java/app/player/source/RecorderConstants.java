/*
 * Shared int codes for the recording stack, grouped into an error code, status codes, event codes,
 * result codes, channel layouts, a buffer size, record modes and output formats. Codes are only
 * unique within their group; for example, 1 is both STATUS_PREPARING and RESULT_PENDING.
 */
package app.player.source;

public interface RecorderConstants {
    // 错误码
    int ERROR_UNKNOWN = -1;

    // 状态码
    int STATUS_IDLE = 0;
    int STATUS_PREPARING = 1;
    int STATUS_READY = 2;
    int STATUS_RUNNING = 3;
    int STATUS_PAUSED = 4;
    int STATUS_SEEKING = 5;
    int STATUS_COMPLETED = 6;
    int STATUS_STOPPED = 7;
    int STATUS_ERROR = 8;

    // 事件码
    int EVENT_INFO = 1000;
    int EVENT_PREPARED = 1001;
    int EVENT_BUFFERING = 1002;

    // 结果码
    int RESULT_OK = 0;
    int RESULT_PENDING = 1;
    int RESULT_RUNNING = 2;
    int RESULT_DONE = 3;
    int RESULT_FAILED = 4;

    // 音频通道数
    int CHANNEL_MONO = 0;
    int CHANNEL_STEREO = 1;
    int CHANNEL_DUAL = 2;
    int CHANNEL_MULTI = 3;

    // 缓冲区大小
    int BUFFER_SIZE_24 = 24;

    int RECORD_MODE_NONE = 0;
    int RECORD_MODE_ACCOMPANY = 1;
    int RECORD_MODE_VOICE = 2;
    int RECORD_MODE_MIX = 3;
    int RECORD_MODE_RAW = 4;
    int RECORD_MODE_EFFECT = 5;
    int RECORD_MODE_SAVE = 6;
    int RECORD_MODE_CLEAR = 7;

    int FORMAT_PCM = 0;
    int FORMAT_WAV = 1;
    int FORMAT_MP3 = 2;
}
