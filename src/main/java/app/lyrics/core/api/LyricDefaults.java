package app.lyrics.core.api;

public class LyricDefaults {
    /**
     * Drawn by the lyric view while it has no lyric.
     */
    public static String defaultMessage = "暂无歌词";
}
