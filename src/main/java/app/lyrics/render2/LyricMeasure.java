/*
 * Holds the measured size of one lyric line drawn with a TextPaint, together with the fixed
 * WATERMARK text. The constructor caches the text width, the watermark width, the font height and
 * a total width. setText, setPaint and setWatermarked recompute the total. The other setters only
 * store their value, so totalWidth keeps the padding and margin that were in effect at the last
 * recompute.
 */
package app.lyrics.render2;

import android.text.TextPaint;

import app.lyrics.core.render.util.font.FontUtil;

public class LyricMeasure {
    /**
     * The width of this text always goes into totalWidth, whether or not the line is watermarked.
     */
    public static final String WATERMARK = "歌词制作";
    private int index;
    private String text;
    private float height;
    private float totalWidth;
    private float textWidth;
    private float watermarkWidth;
    private TextPaint paint;
    /**
     * gap and indent are only stored; no width here depends on them.
     */
    private int gap;
    private int padding;
    private int indent;
    private float baseline;
    private boolean watermarked;
    private int margin;

    public LyricMeasure(String text, int index, TextPaint paint, int gap, int indent, boolean watermarked, int margin, int padding) {
        this.text = text;
        this.index = index;
        this.paint = paint;
        this.gap = gap;
        this.indent = indent;
        this.watermarked = watermarked;
        this.margin = margin;
        this.padding = padding;
        this.textWidth = paint.measureText(text);
        this.watermarkWidth = paint.measureText(WATERMARK);
        this.height = FontUtil.getTextHeight(paint);
        // A watermarked line reserves only its text plus the watermark; an unwatermarked line also
        // adds both margins and the padding. Example: text 100, watermark 40, margin 8, padding 4
        // gives 140 when watermarked, or 100+16+4+40=160 otherwise.
        if (watermarked) {
            this.totalWidth = paint.measureText(text) + paint.measureText(WATERMARK);
        } else {
            this.totalWidth = paint.measureText(text) + (margin * 2) + padding + paint.measureText(WATERMARK);
        }
        // The baseline starts at the font height; setBaseline can override it, and setText and
        // setPaint leave it unchanged.
        this.baseline = this.height;
    }

    public float getWatermarkWidth() {
        return watermarkWidth;
    }

    public int getGap() {
        return gap;
    }

    public int getPadding() {
        return padding;
    }

    public int getIndent() {
        return indent;
    }

    public float getBaseline() {
        return baseline;
    }

    public int getIndex() {
        return index;
    }

    public int getMargin() {
        return margin;
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public String getText() {
        return text;
    }

    public float getHeight() {
        return height;
    }

    public float getTextWidth() {
        return textWidth;
    }

    public boolean isWatermarked() {
        return watermarked;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Applies the same two-branch total formula as the constructor, using the current text, paint,
     * margin and padding.
     */
    public void setWatermarked(boolean watermarked) {
        this.watermarked = watermarked;
        if (watermarked) {
            this.totalWidth = paint.measureText(text) + paint.measureText(WATERMARK);
        } else {
            this.totalWidth = paint.measureText(text) + (margin * 2) + padding + paint.measureText(WATERMARK);
        }
    }

    /**
     * A new paint changes the text width, the font height and the total; the three must stay
     * consistent with the paint.
     */
    public void setPaint(TextPaint paint) {
        this.paint = paint;
        this.textWidth = paint.measureText(text);
        this.height = FontUtil.getTextHeight(paint);
        if (watermarked) {
            this.totalWidth = paint.measureText(text) + paint.measureText(WATERMARK);
        } else {
            this.totalWidth = paint.measureText(text) + (margin * 2) + padding + paint.measureText(WATERMARK);
        }
    }

    public void setText(String text) {
        this.text = text;
        this.textWidth = paint.measureText(text);
        // The height depends only on the paint, so recomputing it here gives the same value as
        // before.
        this.height = FontUtil.getTextHeight(paint);
        if (watermarked) {
            this.totalWidth = paint.measureText(text) + paint.measureText(WATERMARK);
        } else {
            this.totalWidth = paint.measureText(text) + (margin * 2) + padding + paint.measureText(WATERMARK);
        }
    }
}
