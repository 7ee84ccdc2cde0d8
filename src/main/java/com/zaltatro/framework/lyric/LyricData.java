package com.zaltatro.framework.lyric;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded lyric: per row its words, start and duration, per word its start (relative to the
 * row's start) and duration, all in ms; plus the file's [key:value] headers.
 */
public class LyricData {
    public Map<String, String> headers = new HashMap<>();
    private final String[][] words;
    private final long[] rowBeginTimes;
    private final long[] rowDurations;
    private final long[][] wordBeginTimes;
    private final long[][] wordDurations;

    public LyricData(String[][] words, long[] rowBeginTimes, long[] rowDurations,
                     long[][] wordBeginTimes, long[][] wordDurations) {
        this.words = words;
        this.rowBeginTimes = rowBeginTimes;
        this.rowDurations = rowDurations;
        this.wordBeginTimes = wordBeginTimes;
        this.wordDurations = wordDurations;
    }

    public String[][] getWords() {
        return words;
    }

    /**
     * No lyric source gives translations.
     */
    public String[][] getTranslateWords() {
        return null;
    }

    public String[][] getTransliterationWords() {
        return null;
    }

    public long[] getRowBeginTimes() {
        return rowBeginTimes;
    }

    public long[] getRowDurations() {
        return rowDurations;
    }

    public long[][] getWordBeginTimes() {
        return wordBeginTimes;
    }

    public long[][] getWordDurations() {
        return wordDurations;
    }
}
