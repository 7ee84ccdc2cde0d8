/*
 * Saves a song's lyric to app storage as decoded bytes and returns the file path. The name is
 * built from a hash, an id and a nonzero offset. The bytes go first to a ".temp" file through
 * FileUtils.writeBytes. That file is then renamed over the final one, so a failed write never
 * leaves a partial file under the final name.
 */
package app.util;

import android.text.TextUtils;

import com.zaltatro.cloudplayer.CloudPlayerApplication;
import com.zaltatro.cloudplayer.network.entity.SongLyric;

import java.io.File;

public class LyricFileCache {
    private static String lyricPath(String fileHash, int id, SongLyric info) {
        String append = "";
        if (info != null && info.getOffset() != 0)
            append = "[" + info.getOffset() + "]";
        // Example: hash "abc", id 3 and offset 200 give ".../lyric/abc-3[200].krc". A null info or
        // an offset of 0 gives ".../lyric/abc-3.krc".
        return CloudPlayerApplication.getAppContext().getFilesDir() + "/lyric/" + fileHash + "-" + id + append + ".krc";
    }

    public static String cacheLyric(String fileHash, int id, SongLyric lyricInfo) {
        if (lyricInfo != null && !TextUtils.isEmpty(lyricInfo.getLyric())) {
            String path = lyricPath(fileHash, id, lyricInfo);
            File out = new File(path);
            path = out.getAbsolutePath();
            File tmp = new File(path + ".temp");
            if (tmp.exists())
                tmp.delete();
            try {
                // Every U+FEFF byte-order mark is removed from the text before Base64 decoding.
                byte[] rawData = lyricInfo.getLyric().startsWith("\ufeff") ? Base64Codec.decodeBase64(lyricInfo.getLyric().replace("\ufeff", "")) : Base64Codec.decodeBase64(lyricInfo.getLyric());
                if (FileUtils.writeBytes(tmp.getAbsolutePath(), rawData)) {
                    if (out.exists())
                        out.delete();
                    tmp.renameTo(out);
                    return path;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached on any failure. It removes both the temp file and any earlier cached file
            // under the final name, so the call leaves no lyric file and returns null.
            tmp.delete();
            out.delete();
        }
        return null;
    }
}
