/*
 * Lays out and draws one lyric row. measure() wraps the row's words into lines at layoutWidth,
 * splitting a word too wide for a line into pieces, and updateLanguage() adds an optional
 * translation or transliteration line and derives the row height. Drawing needs measure first, as
 * the pieces and line height stay empty until then. drawNormal() paints every piece in a base
 * colour, then repaints the sung part of the playing row in playFrontColor through a clip, driven
 * by the view's current word and its percentage. getLineTop() maps a play time to the line holding
 * the word sung then.
 */
package app.lyrics.core.cell.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import com.zaltatro.framework.lyric3.BaseLyricView;

import java.util.ArrayList;
import java.util.List;

import app.lyrics.core.cell.drawer.CellDrawer;
import app.lyrics.core.cell.layout.CellLayout;
import app.lyrics.core.cell.mode.CellRenderMode;
import app.lyrics.core.render.util.font.FontUtil;
import app.lyrics.parse.LyricLanguage;

/**
 * One lyric row: its words and times, wrapped into lines by measure(), drawn with the sung part
 * of the playing row in the front colour.
 */
public class LyricCell {
    public int index;
    public CellLayout cellLayout;
    public boolean normalDisplay;
    public boolean showHighlight;
    public int highlightColor;
    public boolean showBackground;
    public int backgroundColor;
    public int playedColor;
    public int notPlayColor;
    public int playFrontColor;
    /**
     * 0 to 255; scales the alpha of each colour this row draws.
     */
    public int alpha = 255;
    public CellRenderMode renderMode = CellRenderMode.NORMAL;
    public LyricLanguage language;

    private String[] words;
    private String[] translation;
    private String[] transliteration;
    private long duration;
    private long startTime;
    private final long nextStartTime;
    /**
     * Offsets from startTime; getLineTop adds startTime back.
     */
    private long[] wordBeginTimes;
    private long[] wordDurations;
    private final TextPaint paint;
    private boolean showHighLightLine = true;

    /**
     * Kept from measure so updateLanguage can recompute the height alone.
     */
    private float marginTop;
    private float marginBottom;
    private float rowMargin;
    private float lineHeight;
    private float cellHeight;
    private float contentHeight;
    private float top;
    private float bottom;
    private int drawY;

    /** Pieces of words placed on lines; a word wider than a line is split over several. */
    private final List<Piece> pieces = new ArrayList<>();
    private final List<Float> lineWidths = new ArrayList<>();
    /**
     * Whole width of each word, against which the sung percentage is measured.
     */
    private float[] wordWidths = new float[0];
    /** Translation or transliteration line, below the words when that language is chosen. */
    private String secondLine;

    /**
     * offsetInWord is the width of the word's earlier pieces; x is the left edge within its line.
     */
    private static class Piece {
        int line, word, start, end;
        float x, offsetInWord, width;
    }

    public LyricCell(String[] words, String[] translation, String[] transliteration, long duration,
                     long startTime, long nextStartTime, long[] wordBeginTimes, long[] wordDurations,
                     TextPaint paint, LyricLanguage language) {
        this.words = words;
        this.translation = translation;
        this.transliteration = transliteration;
        this.duration = duration;
        this.startTime = startTime;
        this.nextStartTime = nextStartTime;
        this.wordBeginTimes = wordBeginTimes;
        this.wordDurations = wordDurations;
        this.paint = paint;
        this.language = language;
    }

    public void measure(float marginTop, float marginBottom, float rowMargin, float layoutWidth,
                        int measureWidth, int viewWidth) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.rowMargin = rowMargin;
        lineHeight = FontUtil.getTextHeight(paint);
        pieces.clear();
        lineWidths.clear();
        wordWidths = new float[words.length];
        float x = 0;
        int line = 0;
        for (int w = 0; w < words.length; w++) {
            String word = words[w];
            wordWidths[w] = paint.measureText(word);
            // A word that does not fit the rest of the line starts a new line.
            if (x > 0 && x + wordWidths[w] > layoutWidth) {
                lineWidths.add(x);
                x = 0;
                line++;
            }
            float offset = 0;
            for (int start = 0; start < word.length(); ) {
                // Takes the chars that fit the room left on the line, at least one so a char wider
                // than the line still advances; a 250-wide word in a 100-wide layout gives pieces
                // near 100, 100 and 50 on three lines.
                int n = Math.max(1, paint.breakText(word, start, word.length(), true, layoutWidth - x, null));
                Piece piece = new Piece();
                piece.line = line;
                piece.word = w;
                piece.start = start;
                piece.end = start + n;
                piece.x = x;
                piece.offsetInWord = offset;
                piece.width = paint.measureText(word, start, start + n);
                pieces.add(piece);
                x += piece.width;
                offset += piece.width;
                start += n;
                // The rest of the word goes on a new line.
                if (start < word.length()) {
                    lineWidths.add(x);
                    x = 0;
                    line++;
                }
            }
        }
        // The last line is always closed, so even an empty row has one line.
        lineWidths.add(x);
        updateLanguage();
    }

    /**
     * Needs measure's lines and line height: two word lines plus a translation, lineHeight 40 and
     * rowMargin 10 give 3*40 + 2*10 = 140, plus both margins.
     */
    public void updateLanguage() {
        String[] second = language == LyricLanguage.Translation ? translation
                : language == LyricLanguage.Transliteration ? transliteration : null;
        secondLine = second == null ? null : TextUtils.join("", second);
        int lines = lineWidths.size() + (secondLine == null ? 0 : 1);
        contentHeight = lines * lineHeight + (lines - 1) * rowMargin;
        cellHeight = marginTop + contentHeight + marginBottom;
    }

    /**
     * Replaces words and times only; duration, nextStartTime and the layout stay, so measure must
     * run before the next draw or pieces point at the old words.
     */
    public void updateLyrics(String[] words, String[] translation, String[] transliteration,
                             long startTime, long[] wordBeginTimes, long[] wordDurations) {
        this.words = words;
        this.translation = translation;
        this.transliteration = transliteration;
        this.startTime = startTime;
        this.wordBeginTimes = wordBeginTimes;
        this.wordDurations = wordDurations;
    }

    /**
     * Nothing in the row depends on the value.
     */
    public void update(float value) {
    }

    public void drawNormal(Canvas canvas, int paddingLeft, int paddingRight, float dstY, long playTime,
                           BaseLyricView view, boolean current) {
        Paint pen = view.getPen();
        // lineLeft gives a left edge, so text is aligned left.
        pen.setTextAlign(Paint.Align.LEFT);
        float ascent = pen.getFontMetrics().ascent;
        // Played colour only for a row other than the playing one whose end time has passed, when
        // isShowPlayedColor is on.
        int baseColor = !current && view.isShowPlayedColor() && playTime >= getEndTime() ? playedColor : notPlayColor;
        boolean sing = current && showHighLightLine;
        int sungWord = view.getCurrentHighLightWord();
        int percentage = view.getCurWordsBeginTimePercentage();
        for (Piece piece : pieces) {
            float x = lineLeft(piece.line, view, paddingLeft, paddingRight) + piece.x;
            // Text is drawn at lineTop minus the negative ascent, so glyphs start at lineTop.
            float lineTop = dstY + marginTop + piece.line * (lineHeight + rowMargin);
            String text = words[piece.word];
            setColor(pen, baseColor);
            canvas.drawText(text, piece.start, piece.end, x, lineTop - ascent, pen);
            float sung = 0;
            if (sing && piece.word < sungWord) {
                sung = piece.width;
            } else if (sing && piece.word == sungWord && percentage > 0) {
                // Counts over the whole word minus earlier pieces: a 250-wide word at 60 % sings
                // 150, so pieces 100, 100 and 50 at offsets 0, 100 and 200 get 100, 50 and -50,
                // and the last gets no overlay.
                sung = Math.min(piece.width, wordWidths[piece.word] * percentage / 100f - piece.offsetInWord);
            }
            if (sung > 0) {
                // The clip limits the second draw, in playFrontColor, to the sung width of the
                // same glyphs.
                canvas.save();
                canvas.clipRect(x, lineTop, x + sung, lineTop + lineHeight);
                setColor(pen, playFrontColor);
                canvas.drawText(text, piece.start, piece.end, x, lineTop - ascent, pen);
                canvas.restore();
            }
        }
        // Placed after the last word line, in the base colour, with no overlay.
        if (secondLine != null) {
            int line = lineWidths.size();
            setColor(pen, baseColor);
            float x = lineLeft(line, view, paddingLeft, paddingRight);
            canvas.drawText(secondLine, x, dstY + marginTop + line * (lineHeight + rowMargin) - ascent, pen);
        }
    }

    public void drawMarquee(Canvas canvas, int paddingLeft, int paddingRight, float dstY, long playTime,
                            BaseLyricView view, boolean current) {
        drawNormal(canvas, paddingLeft, paddingRight, dstY, playTime, view, current);
    }

    public void drawCustom(Canvas canvas, int paddingLeft, int paddingRight, float dstY, long playTime,
                           BaseLyricView view, boolean current, CellDrawer drawer) {
        drawNormal(canvas, paddingLeft, paddingRight, dstY, playTime, view, current);
    }

    /**
     * setColor overwrites alpha, so the row's alpha comes after: colour alpha 200 with row alpha
     * 128 gives 100.
     */
    private void setColor(Paint pen, int color) {
        pen.setColor(color);
        pen.setAlpha(Color.alpha(color) * alpha / 255);
    }

    /**
     * Left edge of a line for the view's gravity.
     */
    private float lineLeft(int line, BaseLyricView view, int paddingLeft, int paddingRight) {
        float width = line < lineWidths.size() ? lineWidths.get(line) : paint.measureText(secondLine);
        float space = view.getWidth() - paddingLeft - paddingRight - width;
        if (view.getGravity() == Gravity.CENTER) {
            return paddingLeft + space / 2;
        } else if (view.getGravity() == Gravity.RIGHT) {
            return paddingLeft + space;
        }
        return paddingLeft;
    }

    /**
     * Top (in row coordinates) of the line holding the word sung at playTime.
     */
    public float getLineTop(long playTime) {
        int word = 0;
        // Takes the highest index whose begin time has passed, else word 0; start 10000 with
        // begins 0, 800, 1500 at play time 11000 gives word 1.
        for (int i = 0; i < wordBeginTimes.length; i++) {
            if (startTime + wordBeginTimes[i] <= playTime) {
                word = i;
            }
        }
        // A word with no piece, such as an empty one, gives the row top.
        for (Piece piece : pieces) {
            if (piece.word == word) {
                return top + marginTop + piece.line * (lineHeight + rowMargin);
            }
        }
        return top;
    }

    public void setShowHighLightLine(boolean show) {
        this.showHighLightLine = show;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    /**
     * Holds until measure or updateLanguage recomputes it.
     */
    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setTopAndBottom(float top, float bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return startTime + duration;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDrawY(int drawY) {
        this.drawY = drawY;
    }
}
