/*
 * Wraps SharedPreferences files so that each name maps to one shared wrapper. getInstance creates
 * the wrapper for a name on first use and caches it in a static map. getDefault and blank names
 * use the file "spUtils". Getters fall back to fixed defaults: false, -1 for numbers, "" for
 * strings and an empty set. Each put or remove uses apply(), which updates memory at once and
 * writes to disk asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zaltatro.cloudplayer.CloudPlayerApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PrefsManager {
    /**
     * Keyed by preference-file name. It is read and written only inside the synchronized
     * getInstance, which keeps two callers from creating separate wrappers for one name.
     */
    private static Map<String, PrefsManager> instances = new HashMap<>();
    private SharedPreferences prefs;

    private PrefsManager(String name) {
        prefs = CloudPlayerApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsManager getDefault() {
        return getInstance("");
    }

    public static synchronized PrefsManager getInstance(String name) {
        PrefsManager instance = null;
        // Null, empty and whitespace-only names all map to the same file.
        if (isBlank(name))
            name = "spUtils";
        if ((instance = instances.get(name)) == null) {
            instance = new PrefsManager(name);
            instances.put(name, instance);
        }
        return instance;
    }

    private static boolean isBlank(String str) {
        if (str == null)
            return true;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Removes every key in this wrapper's file, through an asynchronous apply.
     */
    public void clear() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear().apply();
    }

    public boolean contains(@NonNull String key) {
        return prefs.contains(key);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean getBoolean(@NonNull String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(@NonNull String name, boolean dValue) {
        return prefs.getBoolean(name, dValue);
    }

    public float getFloat(@NonNull String name) {
        // With -1 as the default, a stored -1 can't be told from a missing key. contains can tell
        // them apart. The same holds for getInt and getLong.
        return getFloat(name, -1.0f);
    }

    public float getFloat(@NonNull String name, float dValue) {
        return prefs.getFloat(name, dValue);
    }

    public int getInt(@NonNull String name) {
        return getInt(name, -1);
    }

    public int getInt(@NonNull String name, int dValue) {
        return prefs.getInt(name, dValue);
    }

    public long getLong(@NonNull String name) {
        return getLong(name, -1L);
    }

    public long getLong(@NonNull String name, long dValue) {
        return prefs.getLong(name, dValue);
    }

    public String getString(@NonNull String name) {
        return getString(name, "");
    }

    public String getString(@NonNull String name, @NonNull String dValue) {
        return prefs.getString(name, dValue);
    }

    public Set<String> getStringSet(@NonNull String name) {
        return getStringSet(name, Collections.emptySet());
    }

    public Set<String> getStringSet(@NonNull String name, @NonNull Set<String> dValue) {
        return prefs.getStringSet(name, dValue);
    }

    public void putFloat(@NonNull String name, float value) {
        prefs.edit().putFloat(name, value).apply();
    }

    public void putInt(@NonNull String name, int value) {
        prefs.edit().putInt(name, value).apply();
    }

    public void putLong(@NonNull String name, long value) {
        prefs.edit().putLong(name, value).apply();
    }

    public void putString(@NonNull String name, @NonNull String value) {
        prefs.edit().putString(name, value).apply();
    }

    public void putStringSet(@NonNull String name, @NonNull Set<String> value) {
        prefs.edit().putStringSet(name, value).apply();
    }

    public void putBoolean(@NonNull String name, boolean value) {
        prefs.edit().putBoolean(name, value).apply();
    }

    public void remove(@NonNull String name) {
        prefs.edit().remove(name).apply();
    }
}
