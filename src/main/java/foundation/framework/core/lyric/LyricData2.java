package foundation.framework.core.lyric;

import com.zaltatro.framework.lyric.LyricData;

/**
 * Result of LyricManager.load: the file read, its lyric, and whether loading failed.
 */
public class LyricData2 {
    public String lyricPath;
    public LyricData lyricData;
    public boolean error;

    public LyricData2(String lyricPath, LyricData lyricData, boolean error) {
        this.lyricPath = lyricPath;
        this.lyricData = lyricData;
        this.error = error;
    }

    @Override
    public String toString() {
        return "LyricData2{lyricPath=" + lyricPath + ", rows=" + (lyricData == null ? 0 : lyricData.getWords().length)
                + ", error=" + error + "}";
    }
}
