package app.core.lyric.manager;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric3.BaseLyricView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.FileUtils;
import foundation.framework.core.lyric.LyricData2;

/**
 * Holds the current lyric and the lyric views: loads lyric files, hands the lyric to the views and
 * pushes the play position to them (main thread, except getLyricCount).
 * <p>
 * Lyric file: UTF-8 text, one entry a line:
 * {@code [key:value]} headers, and rows {@code [mm:ss.xx]text}, where the text may hold word times
 * {@code <mm:ss.xx>word}; a word lasts until the next word time, the last word until a closing
 * word time at the line's end or else until the next row. Rows without word times are one word.
 */
public class LyricManager {
    private static final Pattern HEADER = Pattern.compile("^\\[([A-Za-z]+):(.*)]$");
    private static final Pattern ROW = Pattern.compile("^\\[(\\d+:\\d+(?:\\.\\d+)?)](.*)$");
    private static final Pattern WORD_TIME = Pattern.compile("<(\\d+:\\d+(?:\\.\\d+)?)>");

    private static volatile LyricManager instance;
    private final List<BaseLyricView> views = new ArrayList<>();
    private volatile LyricData lyricData;

    public static LyricManager getInstance() {
        if (instance == null) {
            synchronized (LyricManager.class) {
                if (instance == null) {
                    instance = new LyricManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads and parses a cached lyric file; error when the file is missing or has no timed row.
     */
    public LyricData2 load(String path) {
        String text = FileUtils.readText(path);
        LyricData data = text == null ? null : parse(text);
        return new LyricData2(path, data, data == null);
    }

    private static LyricData parse(String text) {
        Map<String, String> headers = new HashMap<>();
        List<Long> starts = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        for (String line : text.replace("\ufeff", "").split("\r?\n")) {
            line = line.trim();
            Matcher row = ROW.matcher(line);
            Matcher header = HEADER.matcher(line);
            if (row.matches()) {
                long start = toMillis(row.group(1));
                int i = 0;
                while (i < starts.size() && starts.get(i) <= start) {
                    i++;
                }
                starts.add(i, start);
                bodies.add(i, row.group(2));
            } else if (header.matches()) {
                headers.put(header.group(1), header.group(2).trim());
            }
        }
        int count = starts.size();
        if (count == 0) {
            return null;
        }
        String[][] words = new String[count][];
        long[] rowDurations = new long[count];
        long[][] wordBeginTimes = new long[count][];
        long[][] wordDurations = new long[count][];
        long[] rowBeginTimes = new long[count];
        for (int r = 0; r < count; r++) {
            long start = starts.get(r);
            // The last row lasts until the end of the song.
            long next = r + 1 < count ? starts.get(r + 1) : Integer.MAX_VALUE;
            List<String> texts = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            String body = bodies.get(r);
            Matcher m = WORD_TIME.matcher(body);
            int last = 0;
            long lastTime = start;
            while (m.find()) {
                if (m.start() > last) {
                    texts.add(body.substring(last, m.start()));
                    times.add(lastTime);
                }
                lastTime = toMillis(m.group(1));
                last = m.end();
            }
            // Text after the last word time is a word; a word time at the very end closes the row.
            long end = next;
            if (last < body.length() || texts.isEmpty()) {
                texts.add(body.substring(last));
                times.add(lastTime);
            } else {
                end = lastTime;
            }
            int n = texts.size();
            words[r] = texts.toArray(new String[0]);
            wordBeginTimes[r] = new long[n];
            wordDurations[r] = new long[n];
            for (int w = 0; w < n; w++) {
                wordBeginTimes[r][w] = times.get(w) - start;
                wordDurations[r][w] = (w + 1 < n ? times.get(w + 1) : end) - times.get(w);
            }
            rowBeginTimes[r] = start;
            rowDurations[r] = end - start;
        }
        LyricData data = new LyricData(words, rowBeginTimes, rowDurations, wordBeginTimes, wordDurations);
        data.headers.putAll(headers);
        return data;
    }

    private static long toMillis(String time) {
        int colon = time.indexOf(':');
        return Long.parseLong(time.substring(0, colon)) * 60000
                + Math.round(Double.parseDouble(time.substring(colon + 1)) * 1000);
    }

    public void setLyricData(LyricData data) {
        lyricData = data;
        for (BaseLyricView view : views) {
            view.setLyricData(data);
        }
    }

    public void attachView(BaseLyricView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
        if (lyricData != null) {
            view.setLyricData(lyricData);
        }
    }

    public void detachView(BaseLyricView view) {
        views.remove(view);
    }

    /**
     * The "offset" header (ms; positive shows the lyric earlier) is read here, as it may be set
     * after loading.
     */
    public void setPosition(long position) {
        LyricData data = lyricData;
        long offset = 0;
        if (data != null && data.headers.get("offset") != null) {
            try {
                offset = Long.parseLong(data.headers.get("offset").trim());
            } catch (NumberFormatException ignored) {
            }
        }
        for (BaseLyricView view : views) {
            view.onProgress(position + offset);
        }
    }

    public void refresh() {
        for (BaseLyricView view : views) {
            view.onInvalidate();
        }
    }

    public void updatePosition(long position) {
        setPosition(position);
        refresh();
    }

    public void clear() {
        lyricData = null;
        for (BaseLyricView view : views) {
            view.release();
        }
    }

    /**
     * Rows of the current lyric; read from the sync thread.
     */
    public int getLyricCount() {
        LyricData data = lyricData;
        return data == null ? 0 : data.getWords().length;
    }
}
