/*
 * Contract for the recorder engine: configuration setters, source setup, transport control,
 * effects, state queries and a listener hook. An engine moves through configure or a set*Source
 * call, then prepare, start, pause/resume or stop, then reset or release. RecorderWrapper reaches
 * an instance through CoreRecorder.create and calls it only through these methods. The nested
 * RecordParams and Segment types bundle the inputs of a record session, and the constants name
 * engine states, flags, modes and info codes.
 */
package app.player.source;

import com.zaltatro.common.player.kugouplayer.IRecorderListener;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

import java.util.List;

public interface Recorder {
    void setOption(String option, int value);
    void setParams(int key, int value);
    void setMode(int mode);
    void setTag(Object tag);
    void setLogPath(String logPath);
    void setCacheDir(String cacheDir);
    void setSourceWithType(String source, String recorderName, int mode);

    /**
     * The int argument is the enabled value for the effect, and the boolean result is the engine's
     * report; RecorderWrapper returns false without calling this when no engine exists.
     */
    boolean applyEffect(AudioEffect effect, int enabled);

    int getFrameCount();
    long getCurrentPosition();
    long getDuration();

    void setLooping(boolean looping);
    boolean isLooping();
    void enableExtendAudioTrack(boolean enabled);

    void setEncoding(int encoding);
    void setSampleRate(int sampleRate);
    void setBitrate(int bitrate);
    void setPriority(int priority);
    void setChannelFlags(boolean flag1, boolean flag2);

    int getState();
    double getVolume();
    boolean isExtendAudioTrackEnabled();
    boolean isPrepared();
    boolean isRecording();

    void pause();

    void setFlags(boolean enabled, boolean flag2);

    void stop();
    void setBufferSize(int bufferSize);
    void configure(String uri, String source, String sink, String config);
    void prepare();
    void start();
    void resume();
    void flush();
    void reset();
    void release();
    boolean isEffectEnabled(AudioEffect effect, int index);
    void setGain(int gain);
    void setMediaSource(String path, long startTimeMs, long endTimeMs, String outputPath, int outputFormat);
    /**
     * Same inputs as setMediaSource, plus the millisecond offset at which recording begins.
     */
    void setSourceWithRecord(String path, long startTimeMs, long endTimeMs, String outputPath, int outputFormat, long startRecordMs);
    void setDataUri(String uri, int startTimeMs, int endTimeMs);
    void setHeader(String key, String value);
    void setMuted(boolean muted);
    void setEnabled(boolean enabled);
    void setEqualizer(int[] eq, int bands);
    void setSampleFormat(int format);
    /**
     * RecorderWrapper.setMediaSourceInternal fills all nine arguments positionally from a
     * KtvMediaSource and its KtvRecordParams, so the argument order here must match that call.
     */
    void setRecordSource(String path, long startTimeMs, long endTimeMs, String outputPath, int outputFormat, long bufferSizeSamples, String effectScriptPath, int effectPreviewTimeMs, int effectType);
    void setAudioSource(int source);

    float getRate();
    float getPitch();

    void setOutputPath(String outputPath);

    void seekTo(long positionMs);
    void setEffectParams(int[] params, int paramCount);
    void setMixGain(int mixGain);
    void setOutputEnabled(int channel, boolean enabled);
    void setPlaybackRate(double playbackRate);

    void setVolume(int volume);

    void setUserData(Object userData);
    void setPositionMs(long positionMs);

    int getType();
    int getErrorCode();
    void setListener(IRecorderListener listener);

    /**
     * Plain holder for the inputs of a record session; fields start null or zero except
     * recordFormat, which is set explicitly to 0.
     */
    public static class RecordParams {
        public String sourceUri;
        public int recordFormat = 0;
        /**
         * Both lists hold Segment time ranges in milliseconds, and nothing here keeps them sorted
         * or free of overlaps.
         */
        public List<Segment> effects;
        public long endRecordMs;
        public String oneKeyFilePath;
        public String recordFilePath;
        public long startRecordMs;
        public List<Segment> segments;
    }

    /**
     * Returns PCM bytes read from the given file for the millisecond range from startRecordMs to
     * endRecordMs.
     */
    byte[] readPcm(String oneKeyFilePath, long startRecordMs, long endRecordMs);

    static final int STATE_IDLE = 0;
    static final int STATE_PREPARED = 1;

    /**
     * Values 2, 4 and 8 are distinct powers of two, so they can be combined with bitwise OR into
     * one mask.
     */
    static final int FLAG_PLAY = 2;
    static final int FLAG_RECORD = 4;
    static final int FLAG_MIX = 8;

    static final int MODE_RECORD = 9;
    static final int MODE_PLAYBACK = 10;

    static final int INFO_NONE = 0;
    static final int INFO_STARTED = 1;
    static final int INFO_PREPARED = 2;
    static final int INFO_PLAYING = 3;
    static final int INFO_PAUSED = 4;
    static final int INFO_STOPPED = 5;
    static final int INFO_COMPLETED = 6;
    static final int INFO_RELEASED = 7;
    static final int INFO_ERROR = 8;

    /**
     * One time range in milliseconds, from startMs to endMs.
     */
    public static class Segment {
        public long startMs;
        public long endMs;
    }
}
