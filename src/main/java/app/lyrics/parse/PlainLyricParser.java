/*
 * Reads the "lyricContent" array of arrays and copies each inner array into one row of a jagged
 * String[][], entry by entry. Each entry is read through optString with an empty-string fallback,
 * so nothing is added to the text.
 */
package app.lyrics.parse;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlainLyricParser implements LyricParser {

    @Override
    public String[][] parse(@NonNull JSONObject object) {
        String[][] result = null;
        try {
            JSONArray lyricContent = object.getJSONArray("lyricContent");
            result = new String[lyricContent.length()][];
            for (int i = 0; i < lyricContent.length(); i++) {
                JSONArray lineArray = lyricContent.getJSONArray(i);
                String[] lineResult = new String[lineArray.length()];
                result[i] = lineResult;
                for (int j = 0; j < lineArray.length(); j++) {
                    lineResult[j] = lineArray.optString(j, "");
                }
            }
        } catch (Exception e) {
            // Any JSON error is printed and swallowed, so callers get null, or a partly filled
            // array whose later rows stay null.
            e.printStackTrace();
        }
        return result;
    }
}
