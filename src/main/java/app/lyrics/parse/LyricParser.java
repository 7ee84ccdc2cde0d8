/*
 * Turns a JSON object into rows of strings, one array per row.
 */
package app.lyrics.parse;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface LyricParser {
    String[][] parse(@NonNull JSONObject object);
}
