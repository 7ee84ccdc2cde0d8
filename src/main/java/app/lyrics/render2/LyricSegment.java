/*
 * Describes one piece of a lyric line: a string drawn with a Paint and optionally followed by an
 * icon bitmap. The text width and font height are cached. totalWidth is the text width plus the
 * gap plus the icon width when an icon is present, and the text width alone otherwise. setText,
 * setPaint and setIcon recompute these values. setGap only stores its value, so totalWidth keeps
 * the gap used at the last recompute.
 */
package app.lyrics.render2;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.lyrics.core.render.util.font.FontUtil;

public class LyricSegment {
    private String text;
    /**
     * left is stored as given, and no measurement here reads it.
     */
    private int left;
    private float height;
    private float totalWidth;
    private float textWidth;
    private Paint paint;
    private Bitmap icon;
    private int gap;
    /**
     * padding is stored but never enters any width here.
     */
    private int padding;

    public LyricSegment(String text, int left, Paint paint, Bitmap icon, int gap, int padding) {
        this.text = text;
        this.left = left;
        this.paint = paint;
        this.icon = icon;
        this.gap = gap;
        this.padding = padding;
        this.textWidth = paint.measureText(text);
        this.height = FontUtil.getTextHeight(paint);
        // Example: text 120, gap 6 and a 32-wide icon give 158; with a null icon the gap is
        // ignored and the total is 120.
        if (icon != null) {
            this.totalWidth = paint.measureText(text) + gap + icon.getWidth();
        } else {
            this.totalWidth = paint.measureText(text);
        }
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getGap() {
        return gap;
    }

    public int getPadding() {
        return padding;
    }

    public int getLeft() {
        return left;
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    public Paint getPaint() {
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

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        // Removing the icon by passing null drops both the icon width and the gap from the total.
        if (icon != null) {
            this.totalWidth = paint.measureText(text) + gap + icon.getWidth();
        } else {
            this.totalWidth = paint.measureText(text);
        }
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        this.textWidth = paint.measureText(text);
        this.height = FontUtil.getTextHeight(paint);
        if (icon != null) {
            this.totalWidth = paint.measureText(text) + gap + icon.getWidth();
        } else {
            this.totalWidth = paint.measureText(text);
        }
    }

    public void setText(String text) {
        this.text = text;
        this.textWidth = paint.measureText(text);
        this.height = FontUtil.getTextHeight(paint);
        if (icon != null) {
            this.totalWidth = paint.measureText(text) + gap + icon.getWidth();
        } else {
            this.totalWidth = paint.measureText(text);
        }
    }
}
