/*
 * Walks "lyricContent" the same way as the plain parser, building one String[] per inner array,
 * but appends one space to every entry. Joining a row's entries therefore gives space-separated
 * words.
 */
package app.lyrics.parse;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpacedLyricParser implements LyricParser {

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
                    // For example, "hello" becomes "hello " and an empty fallback becomes a single
                    // space.
                    lineResult[j] = lineArray.optString(j, "") + " ";
                }
            }
        } catch (Exception e) {
            // On failure the result is null or only partly filled, as in the plain parser.
            e.printStackTrace();
        }
        return result;
    }
}
