/*
 * Renders time-synced lyrics as a vertical stack of LyricCell rows that scrolls to follow
 * playback. setLyricData resets state and builds one cell per lyric row, and onLayout measures
 * those cells and stacks their top and bottom positions from zero. onProgress receives playback
 * time, finds the current row, computes word-level highlight progress, invalidates and scrolls.
 * computeScroll advances the OverScroller into scrollOffset, and onDraw either draws the default
 * message or runs drawLyric, which picks the visible rows and draws each one with scaling, fading
 * and colour overrides. The flags scrolling, dragging, interacting, paused, seeking and
 * endCallbackPending block automatic scrolling; resetState, the handler messages and computeScroll
 * clear them.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.zaltatro.framework.lyric.LyricData;

import app.lyrics.core.api.LyricDefaults;
import app.lyrics.core.api.LyricViewApi;
import app.lyrics.parse.LyricLanguage;
import app.lyrics.core.cell.drawer.CellDrawer;
import app.lyrics.core.cell.layout.CellLayout;
import app.lyrics.core.cell.layout.DefaultCellLayout;
import app.lyrics.core.cell.layout.DefaultFadeMode;
import app.lyrics.core.cell.layout.FadeModeImpl;
import app.lyrics.core.cell.mode.CellRenderMode;
import app.lyrics.core.cell.mode.StartOffsetMode;
import app.lyrics.core.cell.view.CellHeader;
import app.lyrics.core.cell.view.CellRect;
import app.lyrics.core.cell.view.LyricCell;
import app.lyrics.render2.ProgressListener;
import app.lyrics.core.render.util.font.FontUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseLyricView extends View implements LyricViewApi,
		ProgressListener {
	/**
	 * Message codes for the handler below; the two reserved codes have no case there, so messages
	 * carrying them do nothing.
	 */
	public final int msgSeekEnd = 0x123;
	public final int msgFling = 0x124;
	public final int msgReserved293 = 0x125;
	public final int msgPauseEnd = 0x126;
	public final int msgReserved295 = 0x127;
	public final int msgRefresh = 0x128;

	/**
	 * Durations in milliseconds: the two scroll durations go to OverScroller.startScroll, and
	 * fadeDuration is the length of the scale-up animation of the current row in drawCells.
	 */
	public final int scrollDuration = 500;
	public final int fastScrollDuration = 60;
	public final int fadeDuration = 300;

	public final String defaultLyricText = LyricDefaults.defaultMessage;
	/**
	 * Becomes true after the first onLayout; buildCells measures and stacks cells only once this
	 * is set, because before layout the view width is not known.
	 */
	private boolean laidOut = false;
	private boolean needRelayout = false;
	/**
	 * Read by isCellInRange through isBreakLine.
	 */
	private boolean breakLine = true;

	public boolean needRender;
	public boolean needScrollAnimation;
	public boolean fastScroll;
	/**
	 * -1 means unset; buildCells turns a set pair into a highlight range of row indices, except
	 * the pair 0 and Integer.MAX_VALUE, which clears the range.
	 */
	public long startTime;// 设置歌词显示时间段
	public long endTime;
	private boolean scrollToCellLine = false;
	/**
	 * Filled by buildCells with keys 0..n-1 and no gaps, so the loops here use size() as the upper
	 * bound and get(i) as the i-th row.
	 */
	public SparseArray<LyricCell> cellViews; // 歌词Cell
	public LyricData lyricData;
	private Interpolator interpolator;
	public CellLayout cellLayout;
	public CellRect cellRect;
	public CellHeader cellHeader;
	/**
	 * Used as startOffset only when startOffsetMode is CUSTOM.
	 */
	public float customStartOffset;
	public float lineHeight;
	/**
	 * Scroll position in content coordinates: a row whose content top is y is drawn at screen y =
	 * y + startOffset - scrollOffset.
	 */
	public float scrollOffset;
	public CellSeekRunnable scrollEndCallback; // 手动滚动完成后的回调
	/**
	 * Screen y at which the current row is placed; updateStartOffset recomputes it from
	 * startOffsetMode.
	 */
	public float startOffset;
	public OverScroller scroller;
	/**
	 * Reused on every frame; applyScaleToCell rebuilds it for the scaled row before drawCells
	 * concatenates it.
	 */
	public Matrix scaleMatrix;

	public boolean scrolling; // 当前歌词是否正在滚动
	public boolean dragging; // 当前是否正在拖拽歌词
	public boolean interacting;
	public boolean lyricLoaded; // 是否加载过歌词
	/**
	 * Checked by computeScroll, which runs scrollEndCallback once scrolling has stopped and then
	 * clears this flag, so the callback runs once per setting.
	 */
	public boolean endCallbackPending; // 滚动结束后的回调是否还在执行
	public boolean paused; // 播放是否已暂停
	public boolean seeking; // 播放是否正在拖拽进度
	public boolean needRenderInTouch;
	public boolean showPlayedColor; // 歌词是否显示已唱颜色
	public boolean showHighLightPlayColor; //显示当前句播放颜色
	public boolean fadeMode;
	private boolean scrollToHead = false;
	public boolean playCellBig; // 歌词是否播放放大或缩小效果

	private boolean highTextContrast = false; // 设置->无障碍->提高文本对比度
	private FadeModeImpl fadeModeImpl;

	public Paint paint;
	public TextPaint textPaint;
	public float rowMargin = 0f;
	public float cellMargin = 50f;
	public float textSize; // 默认字体大小
	public int playedColor; // 已播放颜色
	public int notPlayColor; // 未播放颜色
	public int playFrontColor; // 开始播放那个字的颜色
	public int defaultMsgColor; // 默认文字颜色
	public int gravity; // 歌词对齐方式
	/**
	 * Peak scale of the current row; buildCells and onLayout divide the wrap width by it so the
	 * enlarged row still fits, e.g. 1000 px of width wraps at about 862 px.
	 */
	private float fontScale = 1.16f; // 当前字体大小缩放比例
	private float currentScale = 0f; // 当前正在缩放的字体大小
	public int highLightPlayColor; //当前句播放颜色

	public int screenWidth; // 屏幕宽度
	public int screenHeight; // 屏幕高度
	public String defaultMsg; // 默认显示文本
	public LyricLanguage language = LyricLanguage.Origin;
	public StartOffsetMode startOffsetMode;
	/**
	 * Row targeted by the scale animation; -1 means no row is scaled.
	 */
	public int scaledIndex;
	public int currentIndex; // 用来缓存当前播放歌词索引
	public int pendingIndex;
	public int pointedIndex; // 滚动时起始位置对应的歌词索引
	public int lastDrawIndex;
	public int firstVisibleIndex; // 可见的第一行歌词索引
	public int lastVisibleIndex; // 可见的最后一行歌词索引
	private int curWordsBeginTimePercentage; // 当前播放歌词句[start,end) 到当前的进度(0-100)
	private int currentHighLightWord; // 当前高亮的字
	public int pressedIndex;
	public int highlightStart;
	public int highlightEnd;

	/**
	 * -1 means no limit: maxRow caps the drawn rows in updateVisibleRange and maxCellLine caps the
	 * measured height in onMeasure.
	 */
	private int maxRow; // 最多显示多少行
	private int maxCellLine; // 最多显示多少个cell
	public int firstCellIndex;
	public int lastCellIndex;
	/**
	 * 0 means no animation: drawing time minus 0 is far above fadeDuration, so drawCells clamps
	 * the progress to 1 and shows the full scale at once.
	 */
	private long animStartTime; // 对当前位置为中心进行放大或者缩小动画的开始时间
	public long playTime; // 当前播放时间

	public boolean isFadeMode() {
		return fadeMode;
	}

	public void setFadeMode(boolean fadeMode) {
		this.fadeMode = fadeMode;
	}


	public void setFadeModeImpl(FadeModeImpl fadeModeImpl) {
		this.fadeModeImpl = fadeModeImpl;
	}


	public void setShowHighLightPlayColor(boolean showHighLightPlayColor) {
		this.showHighLightPlayColor = showHighLightPlayColor;
	}

	public void setHighLightPlayColor(int highLightPlayColor) {
		this.highLightPlayColor = highLightPlayColor;
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the view; delayed messages end the seek and pause windows, msgFling scales a row and
	 * msgRefresh calls the onRefreshNeeded hook.
	 */
	public Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case msgSeekEnd:
				seeking = false;
				break;

			case msgFling:
				// The sender must put the row index under the key cellIndex; if the key is
				// missing, Bundle.getInt returns 0 and row 0 is scaled.
				Bundle data = msg.getData();
				int index = data.getInt("cellIndex");
				scaleCellTo(index, true, false, "startFling");
				break;

			case msgPauseEnd:
				paused = false;
				break;

			case msgRefresh:
				onRefreshNeeded();
				break;
			}
		}
	};

	private boolean showHighLightLine = true;
	/**
	 * Hook for subclasses; when it returns true, setScrollOffset ignores every change.
	 */
	public boolean isScrollDisabled() {
		return false;
	}
    /**
     * Hook for subclasses; receives the same delta that notifyScrollChanged passes to the
     * listener.
     */
    public void onScrollOffsetChanged(float offset){

    }
	/**
	 * Hook for subclasses, called when a msgRefresh message is handled.
	 */
	public void onRefreshNeeded() {

	}

	/**
	 * Hook for subclasses; when true, drawCells asks the get*Color(cell) methods for each row's
	 * colours and puts the view-wide colours back after the row is drawn.
	 */
	public boolean shouldOverrideColor() {
		return false;
	}

	/**
	 * True only when no scroll animation, touch interaction, pending end callback, pause window or
	 * drag is active; scrollToCurrentCell moves nothing otherwise.
	 */
	public boolean isScrollIdle() {
		return !scrolling && !interacting && !endCallbackPending && !paused
				&& !dragging;
	}

	public BaseLyricView(Context context) {
		this(context, null);
	}

	public BaseLyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * scrollEndCallback is created before init so it already exists when init calls the onViewInit
	 * hook.
	 */
	public BaseLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scrollEndCallback = new CellSeekRunnable();
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#ff2312"));

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(Color.WHITE);

		playFrontColor = Color.parseColor("#ff2312");
		notPlayColor = Color.parseColor("#23ddee");
		playedColor = Color.parseColor("#e3eedd");
		defaultMsgColor = Color.WHITE; // 默认歌词文字颜色为：白色

		scrolling = false;
		dragging = false;
		lyricLoaded = false;
		fastScroll = false;
		playCellBig = true;
		needRender = true;
		needRenderInTouch = false;
		showPlayedColor = false;
		seeking = false;
		needScrollAnimation = true;
		showHighLightPlayColor = false;
		endCallbackPending = false;
		fadeMode = true;
		paused = false;
		textSize = 42;
		defaultMsg = defaultLyricText;

		pressedIndex = -1;
		scaledIndex = 0;
		highlightStart = -1;
		highlightEnd = -1;
		maxRow = -1;
		maxCellLine = -1;
		firstCellIndex = -1;
		lastCellIndex = -1;
		startTime = -1;
		endTime = -1;
		gravity = Gravity.CENTER;

		// lineHeight has to be measured after the text size is set, because getNormalCellHeight
		// and the MIDDLE start offset both use it.
		textPaint.setTextSize(textSize);
		lineHeight = FontUtil.getTextHeight(textPaint);
		cellViews = new SparseArray<LyricCell>();
		interpolator = new DecelerateInterpolator();
		scroller = new OverScroller(getContext(), interpolator);
		cellLayout = new DefaultCellLayout();
		cellRect = new CellRect();
		scaleMatrix = new Matrix();
		startOffsetMode = StartOffsetMode.SECOND;

		// The accessibility setting is read only here at construction, so a later change takes
		// effect only in a new view.
		highTextContrast = checkHighTextContrast(getContext());
		fadeModeImpl = new DefaultFadeMode();

		// Screen size comes from the default display; if this throws, width falls back to 480 and
		// height keeps its default of 0.
		try {
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			screenWidth = 480;
		}
		// Runs last so that subclass overrides see every field already set.
		onViewInit();
	}

	public void onViewInit() {

	}

	/**
	 * A header counts only when it exists and has a positive height; both drawing and the
	 * scroll-to-head rule depend on this.
	 */
	private boolean hasCellHeader() {
		return cellHeader != null && cellHeader.getHeight() > 0;
	}

	/**
	 * Rebuilds every row from lyricData. Each row's time range ends at the next row's begin time,
	 * and the last row uses Integer.MAX_VALUE. Translation and transliteration arrays may be
	 * missing or shorter than the lyric rows, and rows without them get null.
	 */
	private void buildCells() {
		cellViews.clear();
		if (lyricData == null)
			return;
		String[][] lyrics = lyricData.getWords();
		String[][] translations = lyricData.getTranslateWords();
		String[][] transliterations = lyricData.getTransliterationWords();
		long[] durations = lyricData.getRowDurations();
		long[] beginTimes = lyricData.getRowBeginTimes();
		long[][] wordBeginTimes = lyricData.getWordBeginTimes();
		long[][] wordDurations = lyricData.getWordDurations();
		String[] translation = null, transliteration = null;

		int measureWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// A negative inner width, for example when padding is larger than the view, is replaced by
		// the screen width.
		measureWidth = measureWidth < 0 ? screenWidth : measureWidth; // 宽度异常时使用屏幕宽度
		// When the current row is enlarged, text wraps at the narrower width so that the scaled
		// row stays inside measureWidth.
		float width = playCellBig ? measureWidth / fontScale : measureWidth;
		float top = 0, bottom = 0;
		LyricCell cell;

		for (int i = 0; i < lyrics.length; i++) {
			if (translations != null && i < translations.length) {
				translation = translations[i];
			} else {
				translation = null;
			}
			if (transliterations != null && i < transliterations.length) {
				transliteration = transliterations[i];
			} else {
				transliteration = null;
			}
			// durations, beginTimes, wordBeginTimes and wordDurations are indexed by i without a
			// bounds check, so each must have at least as many rows as getWords.
			cell = new LyricCell(lyrics[i], translation, transliteration,
					durations[i], beginTimes[i], i < lyrics.length - 1 ? beginTimes[i + 1]
							: Integer.MAX_VALUE, wordBeginTimes[i], wordDurations[i],
					textPaint, language);
			cell.index = i;
			cell.cellLayout = cellLayout;
			cell.normalDisplay = isNormalDisplay();
			cellViews.put(i, cell);
			// Rows are stacked top to bottom: heights 80 and 120 give tops 0 and 80 and bottoms 80
			// and 200.
			if (laidOut) {
				cell.measure(cellMargin / 2, cellMargin / 2, rowMargin, width, measureWidth,
						getWidth());
				bottom = top + cell.getCellHeight();
				cell.setTopAndBottom(top, bottom);
				top = bottom;
			}
		}
		// The start time has to equal some row's start exactly; the end time maps to the row whose
		// span contains it.
		if (endTime == Integer.MAX_VALUE && startTime == 0) {
			setHighlightRange(-1, -1);
		} else if (endTime != -1 && startTime != -1) {
			setHighlightRange(findExactCellIndex(startTime), findNextCellIndex(endTime));
		}
	}

	/**
	 * Reads the high-contrast accessibility flag by reflection through isHighTextContrastEnabled;
	 * any failure, including the method not existing, is caught and gives false.
	 */
	private boolean checkHighTextContrast(Context context) {
		AccessibilityManager accessibilityManager = (AccessibilityManager) context
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (accessibilityManager == null) {
			return false;
		}

		try {
			Method getMethod = accessibilityManager.getClass().getDeclaredMethod("isHighTextContrastEnabled");
			if (getMethod != null) {
				getMethod.setAccessible(true);
				Object result = getMethod.invoke(accessibilityManager);
				if (result instanceof Boolean) {
					return (Boolean) result;
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Pushes the view-wide colours into every cell; each setter skips cells while lyricLoaded is
	 * false, so this must run after lyricLoaded is set.
	 */
	private void applyColors() {
		setPlayFrontColor(playFrontColor);
		setPlayedColor(playedColor);
		setNotPlayColor(notPlayColor);
	}

	public boolean isHighTextContrast() {
		return highTextContrast;
	}

	/**
	 * Maps a screen y to a row: above the first row's screen top it returns 0, below every row it
	 * returns the last index. With startOffset 300 and scrollOffset 100, the first row starts at
	 * screen y 200, so y 150 gives 0.
	 */
	public int getIndexAtPosition(float offsetX, float offsetY) {
		float y = startOffset - scrollOffset;
		int index;
		if (offsetY < y) {
			index = 0;
		} else {
			index = findCellIndexAt(offsetX, offsetY);
			if (index < 0)
				index = cellViews.size() - 1;
		}
		return index;
	}

	/**
	 * Hit-tests by y only, adding up row heights instead of reading stored tops. With startOffset
	 * 300, scrollOffset 0 and heights 80 and 120, row 0 covers [300, 380) and row 1 covers [380,
	 * 500), so y 390 gives 1.
	 */
	public int findCellIndexAt(float offsetX, float offsetY) {
		float top = 0;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell != null) {
				if (startOffset + top - scrollOffset <= offsetY
						&& offsetY < cell.getCellHeight() + top + startOffset - scrollOffset) {
					return i;
				}
				top += cell.getCellHeight();
			}
		}
		return -1;
	}

	/**
	 * Searches forward from the cached currentIndex, clamped into range, because playback mostly
	 * moves forward; then returns the last row if time is past its next start, then searches
	 * backward. A time inside no row's [start, end) span returns -1.
	 */
	public int findIndexByTime(long playTime) {
		int startIndex = currentIndex < 0 ? 0 : currentIndex;
		startIndex = startIndex < cellViews.size() ? startIndex : cellViews
				.size() - 1;
		// This check comes after the clamp; with no cells startIndex would be -1, but the method
		// returns before using it.
		if (cellViews.size() == 0)
			return 0;
		// Times at or before the first row's start always map to row 0.
		if (playTime <= cellViews.get(0).getStartTime())
			return 0;
		for (int i = startIndex; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell == null || cell.getStartTime() > playTime) {
				continue;
			}
			if (playTime < cell.getEndTime()) {
				return i;
			}
		}

		if (playTime >= cellViews.get(cellViews.size() - 1).getNextStartTime()) {
			return cellViews.size() - 1;
		}

		for (int i = startIndex; i >= 0; i--) {
			LyricCell cell = cellViews.get(i);
			if (cell == null || cell.getStartTime() > playTime) {
				continue;
			}
			if (playTime < cell.getEndTime()) {
				return i;
			}
		}
		return -1;
	}

	/** 查找某时间之后的歌词索引 */
	public int findNextCellIndex(long time) {
		// Returns the first row that starts before time and whose end or next start is at or after
		// it, the last row when time is past the last next start, and 0 when no row matches.
		if (cellViews.size() <= 0)
			return -1;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell.getStartTime() < time
					&& (time <= cell.getEndTime() || time <= cell.getNextStartTime())) {
				return i;
			}
		}
		if (time >= cellViews.get(cellViews.size() - 1).getNextStartTime()) {
			return cellViews.size() - 1;
		}
		return 0;
	}

	/** 查找从某时间开始的歌词索引 */
	public int findExactCellIndex(long time) {
		// Requires an exact start-time match; otherwise returns the last row when time is past the
		// last next start, or 0.
		if (cellViews.size() <= 0)
			return -1;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell.getStartTime() == time && time < cell.getNextStartTime()) {
				return i;
			}
		}
		if (time >= cellViews.get(cellViews.size() - 1).getNextStartTime()) {
			return cellViews.size() - 1;
		}
		return 0;
	}

	public void setHighlightRange(int start, int end) {
		this.highlightStart = start;
		this.highlightEnd = end;
	}

	/**
	 * For example, with lineHeight 56 and cellMargin 50, SECOND gives 106 for original-only
	 * lyrics, and MIDDLE in an 800 px view gives 400 - 28 - 25 = 347. getHeight() / 2 is integer
	 * division.
	 */
	private void updateStartOffset() {
		if (startOffsetMode == StartOffsetMode.FIRST) {
			startOffset = getLyricPaddingTop();
		} else if (startOffsetMode == StartOffsetMode.SECOND) {
			startOffset = getNormalCellHeight() + getLyricPaddingTop();
		} else if (startOffsetMode == StartOffsetMode.MIDDLE) {
			startOffset = getHeight() / 2 - lineHeight / 2 - cellMargin / 2
					+ getLyricPaddingTop();
		} else if (startOffsetMode == StartOffsetMode.CUSTOM) {
			startOffset = customStartOffset;
		}
	}

	/** 进度为-1证明现在没有在唱字 */
	private void updateHighLightState(int currentCellIndex, long currentTime,
			long[] rowBeginTimes) {
		// Between two rows (index -1) nothing is sung.
		if (currentCellIndex < 0) {
			// -1 tells drawing code that no word is being sung right now.
			curWordsBeginTimePercentage = -1;
			return;
		}
		// Word begin times are relative to the row start, so each comparison uses passTime, the
		// time elapsed since the row began.
		int rowCount = lyricData.getWordBeginTimes().length;
		int percentage = 100;
		// Rows past the end of the word timing data are treated as fully sung on the last word.
		if (currentCellIndex < rowCount) {
			long[] currentCellCharsBeginTime = lyricData.getWordBeginTimes()[currentCellIndex];
			long currentCellStartTime = rowBeginTimes[currentCellIndex];
			long passTime = currentTime - currentCellStartTime;

			int currentChar = 0;
			// Picks the last word whose begin is at or before passTime; before the first word
			// currentChar stays 0.
			for (int j = 0; j < currentCellCharsBeginTime.length; j++) {
				if (passTime < currentCellCharsBeginTime[j]) {
					break;
				} else {
					currentChar = j;
				}
			}

			if (currentCellIndex > lyricData.getWords().length - 1) {
				currentHighLightWord = lyricData.getWords()[lyricData.getWords().length - 1].length - 1;
				curWordsBeginTimePercentage = 100;
			} else {
				long wordDuration = 0;
				// Uses the smaller of the text word count and the timed word count so that both
				// arrays stay in range.
				int currentCellCharNum = lyricData.getWords()[currentCellIndex].length - 1;
				currentCellCharNum = currentCellCharNum > lyricData.getWordBeginTimes()[currentCellIndex].length - 1 ? lyricData
						.getWordBeginTimes()[currentCellIndex].length - 1 : currentCellCharNum;
				currentChar = currentChar > currentCellCharNum ? currentCellCharNum
						: currentChar;
				// 以上是解决歌词和歌词高亮数据不对应时的容错处理

				wordDuration = lyricData.getWordDurations()[currentCellIndex][currentChar];
				int curWordPlayPercent = 100;
				// A zero-length word counts as fully sung. Otherwise, for example, passTime 1300,
				// word begin 1000 and duration 600 give 50.
				if (wordDuration != 0) {
					// 通过计算，得到当前要播放的歌词句进度percentage;
					curWordPlayPercent = (int) ((passTime - lyricData
							.getWordBeginTimes()[currentCellIndex][currentChar])
							* 100 / wordDuration);
					if (curWordPlayPercent <= 100) {
						if (curWordPlayPercent < 0) {
							curWordPlayPercent = 0;
						}
					} else {
                        curWordPlayPercent = 100;
                    }
				}
				// 还没到当前行第一个字的开始时间
				long startTime = rowBeginTimes[currentCellIndex] + lyricData.getWordBeginTimes()[currentCellIndex][0];
				// Before the row's first word starts, the result is -1, so nothing in the row is
				// highlighted yet.
				if (currentTime < startTime) {
					percentage = -1;
				} else if (currentTime <= rowBeginTimes[currentCellIndex]
						+ lyricData.getWordBeginTimes()[currentCellIndex][currentCellCharNum]
						+ lyricData.getWordDurations()[currentCellIndex][currentCellCharNum]) {
					// The last word uses its own duration. Earlier words use the gap to the next
					// word, so the highlight keeps moving through pauses: begin 1000, next word at
					// 1800 and passTime 1300 give 37.
					if (currentChar == currentCellCharNum) {
						// 目前所在歌词行的最后一个词语
						percentage = curWordPlayPercent;
					} else {
						long wordGap = lyricData.getWordBeginTimes()[currentCellIndex][currentChar + 1]
								- lyricData.getWordBeginTimes()[currentCellIndex][currentChar];
						int percent = -1;
						if (wordGap > 0) {
							// 通过计算，得到当前要播放的歌词句进度percentage;
							percent = (int) ((passTime - lyricData
									.getWordBeginTimes()[currentCellIndex][currentChar])
									* 100 / wordGap);
						}

						// 这个区间是介于两个歌词高亮区间 之间的情况
						if(percent <= 100){
							percentage = percent;
						}
					}
				}
				// If currentTime is past the end of the row's last word, percentage keeps its
				// initial 100.
				curWordsBeginTimePercentage = percentage;
				currentHighLightWord = currentChar;
			}
		} else {
			currentHighLightWord = lyricData.getWords()[lyricData.getWords().length - 1].length - 1;
			curWordsBeginTimePercentage = 100;
		}
	}

	/**
	 * Jumps without animation so that the current row's top, or the top of its line at playTime
	 * when scrollToCellLine is set, sits at startOffset. It runs on every drawLyric but moves
	 * nothing unless the view is idle.
	 */
	private void scrollToCurrentCell() {
		if (!isScrollIdle())
			return;
		int index = currentIndex < 0 ? 0 : currentIndex;
		LyricCell cell = cellViews.get(index);
		if (cell == null)
			return;
		float y = scrollToCellLine ? cell.getLineTop(playTime) : cell.getTop();
		float oldScrollOffset = scrollOffset;
		setScrollOffset(y);
		notifyScrollChanged(oldScrollOffset - scrollOffset);

	}

    public void onCellSelected(long time,boolean fromTouch){

    }

	/**
	 * Walks upward from the current row, taking row heights away from startOffset until that space
	 * is used up. With startOffset 106, rows of height 80 and current row 5, top goes 106, 26,
	 * -54, and the method returns 3.
	 */
	public int findTopVisibleIndex(int currentCellIndex) {
		float top;
		top = startOffset;
		if (top == 0)
			return currentCellIndex < 0 ? 0 : currentCellIndex;
		int index = currentCellIndex < 0 ? 0 : currentCellIndex;
		while (index > 0) {
			if (top <= 0) {
				return index;
			}
			top -= cellViews.get(index).getCellHeight();
			index--;
		}
		return 0;
	}

	/** 查找最后一个可见的歌词索引 */
	public int findLastVisibleIndex(int currentCellIndex) {
		int max = cellViews.size() - 1;
		float y = startOffset;
		int index = currentCellIndex < 0 ? 0 : currentCellIndex;
		while (index < cellViews.size()) {
			if (y >= getHeight()) {
				return Math.min(index, max);
			}
			LyricCell cell = cellViews.get(index);
			if (cell != null)
				y += cell.getCellHeight();
			index++;
		}
		return max;
	}

	/**
	 * Hook for subclasses, called after row positions have been stacked.
	 */
	public void onLayoutCells() {

	}

	/**
	 * Without animation, dis becomes the new scrollOffset directly. With animation, it is the
	 * distance from the current offset handed to startScroll. Nothing happens while paused, and a
	 * new animated scroll starts only when none is running or fastScroll is set.
	 */
	public void scrollToOffset(float dis, boolean animate) {
		if (paused)
			return;
		if (!animate) {
			float oldScrollOffset = scrollOffset;
			setScrollOffset(dis);
			notifyScrollChanged(oldScrollOffset - scrollOffset);
			refresh();
			return;
		}
		if (dis == 0)
			return;
		if (!scrolling || fastScroll) {
			// A running scroll is aborted before the new one starts, so only one animation drives
			// scrollOffset at a time.
			if (!scroller.isFinished()) {
				scrolling = false;
				startOffset = scroller.getFinalY();
				scroller.abortAnimation();
			}
			scrolling = true;
			scroller.startScroll(0, (int) (scrollOffset), 0, (int) dis,
					fastScroll ? fastScrollDuration : scrollDuration);
			refresh();
		}
	}

	/**
	 * onCellStart fires for every row found, but rows of 500 ms or less are not scrolled to, which
	 * avoids starting a scroll for very short lines.
	 */
	public void scrollToCell(int index) {
		LyricCell cell = cellViews.get(index);
		if (cell != null) {
			float y = scrollToCellLine ? cell.getLineTop(playTime) : cell.getTop();
			onCellStart(cell.getStartTime());
			if (cell.getDuration() > 500) {
                scrollToOffset(y - scrollOffset,
                        needsScrollAnimation());
			}
		}
	}

	public void onCellStart(long startTime) {

	}

	/**
	 * Sets seeking so that onProgress ignores updates until delay ms have passed. Removing the
	 * pending message first makes each call restart the window instead of ending early.
	 */
	public void seekTo(long newPlayTime, long delay) {
		if (newPlayTime < 0) {
			throw new IllegalArgumentException(
					"currentPlayTime can not be below 0");
		}
		playTime = newPlayTime;
		currentIndex = findIndexByTime(playTime);
		seeking = true;
		handler.removeMessages(msgSeekEnd);
		handler.sendEmptyMessageDelayed(msgSeekEnd, delay);
	}

	/**
	 * Same pattern as seekTo: each call restarts the pause window, and while paused,
	 * scrollToOffset returns early and isScrollIdle is false.
	 */
	public void startPause(long duration) {
		paused = true;
		handler.removeMessages(msgPauseEnd);
		handler.sendEmptyMessageDelayed(msgPauseEnd, duration);
	}

	/**
	 * Converts a row's content top to screen y; returns 0 for a missing row.
	 */
	public float getCellTop(int index) {
		LyricCell cell = cellViews.get(index);
		return cell != null ? cell.getTop() + startOffset - scrollOffset : 0;
	}

	/**
	 * The highlight is filled by drawCells after the row is drawn, so it covers the text.
	 */
	public void setCellHighlight(int index, int color) {
		LyricCell cell = cellViews.get(index);
		if (cell != null) {
			cell.showHighlight = true;
			cell.highlightColor = color;
		}
	}

	public void clearCellHighlight(int index) {
		LyricCell cell = cellViews.get(index);
		if (cell != null)
			cell.showHighlight = false;
	}

	public void clearCellHighlights() {
		for (int i = 0; i < cellViews.size(); i++) {
			clearCellHighlight(i);
		}
	}

	/**
	 * Returns null for an empty list, and also for an index with no row.
	 */
	public LyricCell getCellView(int index) {
		if (cellViews == null || cellViews.size() == 0)
			return null;
		return cellViews.get(index);
	}

	public void setCellBackground(int index, int color) {
		LyricCell cell = cellViews.get(index);
		if (cell != null) {
			cell.showBackground = true;
			cell.backgroundColor = color;
		}
	}

	public void clearCellBackground(int index) {
		LyricCell cell = cellViews.get(index);
		if (cell != null) {
			cell.showBackground = false;
		}
	}

	public void clearCellBackgrounds() {
		for (int i = 0; i < cellViews.size(); i++) {
			clearCellBackground(i);
		}
	}

	/**
	 * Returns the first row whose start is at or before time and whose next start or end is after
	 * it, or null.
	 */
	public LyricCell getCellAtTime(long time) {
		if (cellViews == null || cellViews.size() == 0)
			return null;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell != null && cell.getStartTime() <= time
					&& (time < cell.getNextStartTime() || time < cell.getEndTime())) {
				return cell;
			}
		}
		return null;
	}

	public void setCellRectStyle(float top, float bottom, int style) {
		cellRect.setStyle(style);
		cellRect.setBounds(top, bottom);
	}

	/**
	 * Bounds are stored in content coordinates; drawCellRect turns them into screen coordinates
	 * with startOffset and scrollOffset.
	 */
	public void setCellRectToCell(LyricCell cell, int style) {
		cellRect.setStyle(style);
		cellRect.setBounds(cell.getTop(), cell.getBottom());
	}

	public boolean isCellRectVisible() {
		return cellRect != null && cellRect.getHeight() > 0 && cellRect.visible;
	}

	public void hideCellRect() {
		if (cellRect != null) {
			cellRect.visible = false;
		}
	}

	/**
	 * When endIndex is 0, returns the first row's bottom. Otherwise returns the span from the
	 * start row's top to the end row's bottom, or 0 when either row is missing, so drawCells gets
	 * 0 for firstVisibleIndex 0 because index -1 has no row.
	 */
	public float getCellHeightBetween(int startIndex, int endIndex) {
		if (endIndex == 0)
			return cellViews.get(0).getBottom();
		LyricCell start = cellViews.get(startIndex);
		LyricCell end = cellViews.get(endIndex);
		if (start == null || end == null)
			return 0;
		return end.getBottom() - start.getTop();
	}

	public void resetCellRect() {
		cellRect.reset();
	}

	public float getCellRectLocationInView() {
		return cellRect.getTop() + startOffset - scrollOffset;
	}

	public float getCellRectHeight() {
		return cellRect.getHeight();
	}

	public boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * invalidate may only be called on the UI thread, so other threads post the request instead.
	 */
	public void refresh() {
		if (isMainThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	public void refreshRect(int left, int top, int right, int bottom) {
		if (isMainThread()) {
			invalidate(left, top, right, bottom);
		} else {
			postInvalidate(left, top, right, bottom);
		}
	}

	/**
	 * Only records the target row and the animation start; drawCells performs the scaling.
	 * Repeating the same index is ignored unless force is set, so the animation is not restarted
	 * on every frame.
	 */
	public void scaleCellTo(int index, boolean animate, boolean force,
			String source) {
		if (!playCellBig) {
			scaledIndex = -1;
			return;
		}
		if (!force && scaledIndex == index)
			return;
		scaledIndex = index;
		if (animate) {
			animStartTime = getDrawingTime();
		} else {
			animStartTime = 0;
		}

	}

	/**
	 * When idle, startOffset and the visible range are recomputed around the playing row. During
	 * drag, touch, scroll, pending callback or pause, the range follows the row under startOffset
	 * instead. The range is then clamped before anything is drawn.
	 */
	public void drawLyric(Canvas canvas) {
		if (!scrolling && !interacting && !endCallbackPending) {
			updateStartOffset();
			firstVisibleIndex = findTopVisibleIndex(currentIndex);
			lastVisibleIndex = findLastVisibleIndex(currentIndex);
		}
		scrollToCurrentCell();
		if (!dragging && !endCallbackPending)
			scaleBigIfNeeded();
		if (dragging || interacting || scrolling || endCallbackPending
				|| paused) {
			pointedIndex = getIndexAtPosition(0, startOffset);
			firstVisibleIndex = findTopVisibleIndex(pointedIndex);
			lastVisibleIndex = findLastVisibleIndex(pointedIndex);
		}
		updateVisibleRange();
		drawCellRect(canvas);
		drawCells(canvas);
	}

	/**
	 * Clamps to the highlight range and to maxRow: first 3 with maxRow 4 gives last 6, and
	 * highlightEnd 5 lowers that to 5.
	 */
	private void updateVisibleRange() {
		if (highlightEnd != -1 && highlightStart != -1) {
			if (firstVisibleIndex < highlightStart)
				firstVisibleIndex = highlightStart;
			if (maxRow != -1)
				lastVisibleIndex = firstVisibleIndex + maxRow - 1;
			if (lastVisibleIndex > highlightEnd)
				lastVisibleIndex = highlightEnd;
		} else {
			if (maxRow != -1)
				lastVisibleIndex = firstVisibleIndex + maxRow - 1;
		}
	}

	private void drawCells(Canvas canvas) {
		textPaint.setTextAlign(Paint.Align.LEFT);
		// startCellTop is the content y of the row being drawn; it starts at the bottom of the row
		// above the first visible one and grows by each row's height.
		float startCellTop = getCellHeightBetween(0, firstVisibleIndex - 1);
		drawCellHeader(canvas, startOffset + startCellTop - scrollOffset);

		for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
			// Each row is wrapped in save and restore so that the scale matrix affects only that
			// row.
			canvas.save();
			LyricCell cell = cellViews.get(i);
			if (cell == null)
				continue;
			boolean isCurrentIndex = i == currentIndex;
			// Progress is elapsed ms over fadeDuration clamped to [0, 1], then eased; 150 ms after
			// the start the raw value is 0.5.
			if (scaledIndex == i && playCellBig) {
				long passTime = getDrawingTime() - animStartTime;
				float percent = passTime * 1f / fadeDuration;
				if (percent >= 1) {
					percent = 1;
				}
				if (percent <= 0) {
					percent = 0;
				}
				float interpolation = interpolator.getInterpolation(percent);
				// The pivot is the vertical middle of the row and, horizontally, the view centre,
				// the left padding or the right inner edge, depending on gravity.
				if (gravity == Gravity.CENTER) {
					applyScaleToCell(cell, getWidth() / 2, startOffset
							+ startCellTop - scrollOffset + cell.getCellHeight() / 2,
							interpolation);
				} else if (gravity == Gravity.LEFT) {
					applyScaleToCell(cell, getPaddingLeft(), startOffset
							+ startCellTop - scrollOffset + cell.getCellHeight() / 2,
							interpolation);
				} else if (gravity == Gravity.RIGHT) {
					applyScaleToCell(cell, getWidth() - getPaddingRight(),
							startOffset + startCellTop - scrollOffset
									+ cell.getCellHeight() / 2, interpolation);
				}
				canvas.concat(scaleMatrix);
			}

			final float cellDstY = startOffset + startCellTop - scrollOffset;
			cell.setDrawY((int) cellDstY);
			if (cell.showBackground) {
				fillRect(canvas, getPaddingLeft(), cellDstY, getWidth() - getPaddingRight(),
						cellDstY + cell.getCellHeight(), cell.backgroundColor);
			}
			// Colour changes made for this draw are undone after drawCell, so the cell keeps the
			// base colours for the next frame.
			if (isCurrentIndex && showHighLightPlayColor) {
				cell.notPlayColor = highLightPlayColor;
			}

			if (shouldOverrideColor()) {
				cell.playedColor = getPlayedColor(cell);
				cell.notPlayColor = getNotPlayColor(cell);
				cell.playFrontColor = getPlayFrontColor(cell);
			}

			if(isHighTextContrast()){
				cell.playedColor = Color.WHITE;
				cell.notPlayColor = Color.WHITE;
			}
			if (fadeMode) {
				// The position passed leaves out startOffset, so it is the row's distance from the
				// anchor line, not its screen y.
				cell.alpha = getFadeAlpha(startCellTop - scrollOffset, cell);
			}
			applyCellStyle(cell);
			drawCell(canvas, cell, cellDstY, isCurrentIndex);
			if (shouldOverrideColor()) {
				cell.playedColor = playedColor;
				cell.notPlayColor = notPlayColor;
				cell.playFrontColor = playFrontColor;
			}

			// Alpha is reset on both the cell and the shared text paint, so later rows and the
			// default message are not faded.
			if (fadeMode) {
				cell.alpha = 255;
				getPen().setAlpha(255);
			}

			if (isCurrentIndex && showHighLightPlayColor) {
				cell.notPlayColor = notPlayColor;
			}

			if (cell.showHighlight) {
				fillRect(canvas, getPaddingLeft(), cellDstY, getWidth() - getPaddingRight(),
						cellDstY + cell.getCellHeight(), cell.highlightColor);
			}

			canvas.restore();

			// Called after restore, so overrides draw without this row's scale.
			onCellDrawn(canvas,cell,startOffset + startCellTop - scrollOffset);

			startCellTop += cell.getCellHeight();

		}
	}

	public void onCellDrawn(Canvas canvas, LyricCell cell, float dstY) {
	}

	public void onDrawCellExtra(Canvas canvas,LyricCell cell,int startX,int endX,float startY,float endY){

	}

	private void drawCellHeader(Canvas canvas, float dstY) {
		if (hasCellHeader()) {
			cellHeader.draw(canvas, dstY - cellHeader.getHeight(), this);
		}
	}

	private void drawCellRect(Canvas canvas) {
		if (isCellRectVisible()) {
			float y = cellRect.getTop() + startOffset - scrollOffset;
			cellRect.draw(canvas, getPaddingLeft(), y, getWidth()
					- getPaddingLeft() - getPaddingRight(), paint);
		}
	}

	/**
	 * Without a fade implementation, alpha falls off linearly with distance: 200 px away in an 800
	 * px view gives (1 - 0.25) * 255 = 191.
	 */
	private int getFadeAlpha(float cellDstY, LyricCell cell) {
		if (fadeModeImpl != null) {
			return fadeModeImpl.getAlpha(cellDstY, this, cell);
		}

		return (int) ((1 - (Math.abs(cellDstY) / getHeight())) * 255);
	}

	/**
	 * @param dstY
	 *            目标高度
	 */
	public void drawCell(Canvas canvas, LyricCell cell, float dstY,
			boolean current) {
		// applyCellStyle sets renderMode just before this call; CUSTOM rows are drawn with
		// cellDrawer.
		switch (cell.renderMode) {
		case NORMAL:
			cell.drawNormal(canvas, getPaddingLeft(), getPaddingRight(), dstY, playTime,
					this, current);
			break;

		case MARQUEE:
			cell.drawMarquee(canvas, getPaddingLeft(), getPaddingRight(), dstY, playTime, this, current);
			break;

		case CUSTOM:
			cell.drawCustom(canvas, getPaddingLeft(), getPaddingRight(), dstY, playTime,
					this, current, cellDrawer);
			break;

		default:
			cell.drawNormal(canvas, getPaddingLeft(), getPaddingRight(), dstY, playTime,
					this, current);
			break;
		}
	}

	public void applyCellStyle(LyricCell cell) {
		// Normal display honours the showHighLightLine setting, while marquee display always shows
		// the highlight line.
		if (isNormalDisplay()) {
			cell.renderMode = CellRenderMode.NORMAL;
			cell.setShowHighLightLine(showHighLightLine);
		} else {
			cell.renderMode = CellRenderMode.MARQUEE;
			cell.setShowHighLightLine(true);
		}
	}

	public boolean isInteracting() {
		return interacting;
	}

	/**
	 * The scale is capped so the enlarged content still fits the row height: content 60 in a 64 px
	 * row limits 1.16 to about 1.067, and at eased progress 0.5 the row draws at about 1.033. The
	 * matrix moves the pivot to the origin, scales, then moves it back.
	 */
	private void applyScaleToCell(LyricCell cell, float centerX,
			float centerY, float percent) {
		currentScale = fontScale;
		if (cell.getContentHeight() * currentScale > cell.getCellHeight()) {
			currentScale = cell.getCellHeight() / cell.getContentHeight();
		}
		scaleMatrix.reset();
		scaleMatrix.preTranslate(-centerX, -centerY);
		scaleMatrix.postScale(1 + (currentScale - 1) * percent, 1
				+ (currentScale - 1) * percent);
		scaleMatrix.postTranslate(centerX, centerY);
	}

	private void scaleBigIfNeeded() {
		if (playCellBig && scaledIndex != currentIndex) {
			scaleCellTo(currentIndex, true, false, "scaleBigIfNeed");
		}
	}

	/**
	 * Shares paint with drawCellRect, so the paint colour is overwritten each time.
	 */
	private void fillRect(Canvas canvas, float left, float top, float right,
			float bottom, int color) {
		paint.setColor(color);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * Passes true for skipRebuild, so this public setter only updates the paint, lineHeight and
	 * header; existing cells are not rebuilt.
	 */
	public void setTextSize(float size) {
		setTextSizeInternal(size, true);
	}

	public void setTextSizeInternal(float size, boolean skipRebuild) {
		if (textSize == size)
			return;
		textPaint.setTextSize(size);
		lineHeight = FontUtil.getTextHeight(textPaint);
		textSize = size;
		if (cellHeader != null) {
			cellHeader.setTextSize(size);
		}
		// When a rebuild is requested, fresh cells need the colours applied again, and the scroll
		// is re-anchored because row heights change.
		if (skipRebuild)
			return;
		buildCells();
		applyColors();
		scrollToCurrentCell();
	}

	public int getPlayFrontColor(LyricCell cell) {
		return playFrontColor;
	}

	/**
	 * The value is always stored, but it reaches existing cells only after lyrics are loaded;
	 * cells built later get it through applyColors.
	 */
	public void setPlayFrontColor(int frontColor) {
		this.playFrontColor = frontColor;
		if (!lyricLoaded || cellViews == null || cellViews.size() <= 0)
			return;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell != null) {
				cell.playFrontColor = frontColor;
			}
		}
	}

	public void setPlayedColor(int playedColor) {
		this.playedColor = playedColor;
		if (!lyricLoaded || cellViews == null || cellViews.size() <= 0)
			return;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell != null) {
				cell.playedColor = playedColor;
			}
		}
	}

	public int getPlayedColor(LyricCell cell) {
		return playedColor;
	}

	public int getNotPlayColor(LyricCell cell) {
		return notPlayColor;
	}

	public void setNotPlayColor(int notPlayColor) {
		this.notPlayColor = notPlayColor;
		if (!lyricLoaded || cellViews == null || cellViews.size() <= 0)
			return;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell != null) {
				cell.notPlayColor = notPlayColor;
			}
		}
	}

	public void updateCells(float value) {
		if (!lyricLoaded || cellViews == null || cellViews.size() <= 0)
			return;
		for (int i = 0; i < cellViews.size(); i++) {
			LyricCell cell = cellViews.get(i);
			if (cell != null) {
				cell.update(value);
			}
		}
	}

	/** 是否正在滚动 */
	public boolean isScrolling() {
		return scrolling;
	}

	/**
	 * dY is old minus new offset, so moving scrollOffset from 100 to 180 reports -80.
	 */
	public void notifyScrollChanged(float dY) {
		if (scrollListener != null)
			scrollListener.onScroll(dY);

		onScrollOffsetChanged(dY);
	}

	/** 控制播放的时候歌词是否放大 */
	public boolean isPlayCellBig() {
		return playCellBig;
	}

	public boolean isShowPlayedColor() {
		return showPlayedColor;
	}

	public void setShowPlayedColor(boolean showPlayedColor) {
		this.showPlayedColor = showPlayedColor;
	}

	public void setNeedRender(boolean needRender) {
		this.needRender = needRender;
	}

	public boolean isNeedRender() {
		return needRender;
	}

	/**
	 * true 表示在触摸情况下歌词还是可以渲染; false 表示在触摸情况下歌词停止渲染
	 * 
	 * @param needRenderInTouch
	 */
	public void setNeedRenderInTouch(boolean needRenderInTouch) {
		this.needRenderInTouch = needRenderInTouch;
	}

	public void setOnKtvScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setNeedScrollAnimation(boolean needScrollAnimation) {
		this.needScrollAnimation = needScrollAnimation;
	}

	public boolean needsScrollAnimation() {
		return needScrollAnimation;
	}

	public void setPlayCellBig(boolean playCellBig) {
		this.playCellBig = playCellBig;
	}

	/**
	 * 设置行与行之间的间隔渲染模式
	 */
	public void setBreakLine(boolean enable) {
		this.breakLine = enable;
	}

	public boolean isBreakLine() {
		return breakLine;
	}

	public void setScrollToCellLine(boolean scrollToCellLine) {
		this.scrollToCellLine = scrollToCellLine;
	}

	public void setScrollToHead(boolean scrollToHead) {
		this.scrollToHead = scrollToHead;
	}

	/**
	 * Requires break-line mode, no touch interaction, and the row's bottom line reaching past the
	 * view bottom.
	 */
	public boolean isCellInRange(float offsetY, LyricCell cell) {
		return isBreakLine() && !isInteracting()
				&& isCellBelowBottom(offsetY, cell);
	}

	public void setScrollOffset(float value) {
		if (isScrollDisabled())
			return;
		// With scrollToHead set and a header present, any offset at or below 0 is pinned to minus
		// the header height, so the header shows above the first row.
		if (scrollToHead && value <= 0 && hasCellHeader()) {
			scrollOffset = -cellHeader.getHeight();
		} else {
			scrollOffset = value;
		}
	}

	public boolean isCellVisible(float offsetY, int pointedIndex) {
		LyricCell cell = cellViews.get(pointedIndex);
		if (cell == null)
			return false;
		// Screen bounds are truncated to int and both ends are inclusive.
		int top = (int) (cell.getTop() + startOffset - scrollOffset);
		int bottom = (int) (top + cell.getCellHeight());
		return top <= offsetY && offsetY <= bottom;
	}

	public boolean isCellBelowBottom(float offsetY, LyricCell cell) {
		// Allows 2 px of overflow before a line counts as below the bottom.
		return offsetY + cell.getLineHeight() > getHeight() + 2;
	}

	public interface ScrollListener {

		void onScroll(float dY);
	}

	/**
	 * Reports the selected row's start time as a touch selection; cell has to be set before the
	 * scroll end fires, and a null cell does nothing.
	 */
	public class CellSeekRunnable implements Runnable {
		public LyricCell cell;

		@Override
		public void run() {
			if (cell != null) {
				BaseLyricView.this.onCellSelected(cell.getStartTime(),true);
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame takes the scroller's current y as the offset, reports the delta and asks for
		// another frame; the frame where the scroller finishes also sets the final position.
		if (scrolling) {
			scroller.computeScrollOffset();
			float oldScrollOffset = scrollOffset;
			if (scroller.isFinished()) {
				scrolling = false;
				setScrollOffset(scroller.getCurrY());
			} else {
				scrolling = true;
				setScrollOffset(scroller.getCurrY());
			}
			notifyScrollChanged(oldScrollOffset - scrollOffset);
			ViewCompat.postInvalidateOnAnimation(this);
		}
		// The end callback waits until any scroll animation has stopped.
		if (endCallbackPending && !scrolling) {
			endCallbackPending = false;
			if (scrollEndCallback != null)
				scrollEndCallback.run();
		}
	}

	public ScrollListener scrollListener;
	public CellDrawer cellDrawer;

	/**
	 * Reset comes first so that flags from the previous song do not block the new one; null data
	 * is accepted, leaves no rows, and onDraw then shows the default message.
	 */
	@Override
	public void setLyricData(LyricData lyricData) {
		resetState();
		setInternalLyricData(lyricData);
	}

	public void setDefaultMsgColor(int color) {
		this.defaultMsgColor = color;
	}

	/**
	 * 用于绘制歌词的文字画笔
	 */
	@Override
	public Paint getPen() {
		return textPaint;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		if (cellHeader != null)
			cellHeader.setGravity(gravity);
	}

	public int getGravity() {
		return gravity;
	}

	@Override
	public boolean isViewShown() {
		return this.isShown();
	}

	public boolean canScroll() {
		return !this.isTouchable();
	}

	@Override
	public void release() {
		// Cells are kept, but lyricData becomes null, so the next draw shows the default message.
		resetState();
		refresh();
	}

	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	/**
	 * While needRenderInTouch is set this is always false; otherwise it follows dragging.
	 */
	public boolean isTouchable() {
		return needRenderInTouch ? false : dragging;
	}
	private void setInternalLyricData(LyricData data) {
		lyricData = data;
		// lyricLoaded is set before applyColors because the colour setters skip cells while it is
		// false.
		lyricLoaded = true;
		setShowHighLight(true);
		buildCells();
		applyColors();
		// Before the first layout, onLayout measures the rows and calls onLayoutCells itself.
		if (laidOut) {
			onLayoutCells();
		}
		firstCellIndex = 0;
		// With null data this leaves lastCellIndex at -1.
		lastCellIndex = cellViews.size() - 1;
	}

	@Override
	public void onProgress(long time) {
		// Updates are ignored while a seek window is open.
		if (lyricLoaded && lyricData != null && !seeking && cellViews.size() > 0) {
			playTime = time;
			int index = findIndexByTime(time);
			updateHighLightState(index, time, lyricData.getRowBeginTimes());
			if (!scrolling && !dragging && !interacting) {
				// When the playing row has not changed, newer platform versions redraw only that
				// row's band; a row change redraws the whole view.
				if (currentIndex >= 0 && currentIndex == index) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						refresh();
					} else {
						// 同一行只刷新该行区域
						LyricCell cell = cellViews.get(index);
						if (cell != null) {
							int top = (int) (cell.getTop() + startOffset - scrollOffset);
							int bottom = (int) (top + cell.getCellHeight());
							refreshRect(0, top, getWidth(), bottom);
						}
					}
				} else {
					refresh();
				}
				// An index of -1 has no row, so scrollTo does nothing then.
				scrollTo(index);
			}
			// Stored after the comparison above, which therefore compares against the previous
			// row; it also becomes the start hint for the next findIndexByTime.
			currentIndex = index;
		}
	}

	public boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean hasLyric() {
		return lyricLoaded;
	}

	public boolean isEndCallbackPending() {
		return endCallbackPending;
	}

	@Override
	public void onDetach() {

	}

	@Override
	public void onInvalidate() {
		refresh();
	}

	@Override
	public boolean isNormalDisplay() {
		// Because this is true, applyCellStyle always picks NORMAL rendering unless a subclass
		// overrides it.
		return true;
	}

	@Override
	public float getContentWidth() {
		return 0f;
	}

	public void setHighLightTextZoomRate(float highLightTextZoomRate) {
		this.highLightTextZoomRate = highLightTextZoomRate;
	}

	public float getHighLightTextZoomRate() {
		return highLightTextZoomRate;
	}

	public float highLightTextZoomRate = 1f;

	@Override
	public LyricData getLyricData() {
		return lyricData;
	}

	@Override
	public float getRowHeight() {
		return 0;
	}

	/**
	 * Gives every row the same height and restacks them from 0: height 90 gives tops 0, 90, 180.
	 */
	public void setCellHeight(float height) {
		if (!lyricLoaded || cellViews == null || cellViews.size() <= 0)
			return;
		float top = 0;
		LyricCell cell;
		for (int i = 0; i < cellViews.size(); i++) {
			cell = cellViews.get(i);
			if (cell == null)
				continue;
			cell.setCellHeight(height);
			cell.setTopAndBottom(top, top + height);
			top += cell.getCellHeight();
		}
	}

	public float getCellMargin() {
		return cellMargin;
	}

	public void setCellMargin(float margin) {
		this.cellMargin = margin;
	}

	@Override
	public void setDefaultMsg(String msg) {
		this.defaultMsg = msg;
	}

	public void setDrawer(CellDrawer drawer) {
		this.cellDrawer = drawer;
	}

	public void scrollTo(int index) {
		scrollToCell(index);
	}

	public void setFastScroll(boolean fastScroll) {
		this.fastScroll = fastScroll;
	}

	@Override
	public String getCurrentLyrics() {
		return null;
	}

	@Override
	public float getTextSize() {
		return textSize;
	}

	/**
	 * The next onLayout will remeasure and restack every row.
	 */
	public void markRelayout() {
		needRelayout = true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The default message is drawn whenever there is no data or no rows.
		if (lyricData != null && cellViews.size() > 0)
			drawLyric(canvas);
		else
			drawDefaultMsg(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Rows are measured on the first layout or when marked; text and timing are refreshed into
		// the cells first so the measurement uses current data. laidOut is set even without
		// lyrics, so a later buildCells measures rows directly.
		if ((!laidOut || needRelayout) && lyricLoaded && cellViews.size() > 0) {
			float y = 0;
			int measureWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			measureWidth = measureWidth < 0 ? screenWidth : measureWidth; // 宽度异常时使用屏幕宽度
			float width = playCellBig ? measureWidth / fontScale : measureWidth;
			refreshCellLyrics();
			LyricCell cell;
			for (int i = 0; i < cellViews.size(); i++) {
				cell = cellViews.get(i);
				cell.measure(cellMargin / 2, cellMargin / 2, rowMargin, width, measureWidth,
						getWidth());
				cell.setTopAndBottom(y, y + cell.getCellHeight());
				y += cell.getCellHeight();
			}
			onLayoutCells();
		}
		laidOut = true;
		needRelayout = false;
	}

	/**
	 * 用户更改语言
	 */
	public void setLanguage(LyricLanguage type) {
		if (language == type) {
			return;
		}
		language = type;
		// startOffset is recomputed because in SECOND mode it depends on getNormalCellHeight,
		// which depends on the language.
		updateStartOffset();
		if (lyricLoaded && cellViews != null && cellViews.size() > 0) {
			float top = 0, bottom;
			LyricCell cell;
			for (int i = 0; i < cellViews.size(); i++) {
				cell = cellViews.get(i);
				if (cell != null) {
					cell.language = type;
					cell.updateLanguage();
					// Rows are restacked from the heights they report after updateLanguage.
					bottom = top + cell.getCellHeight();
					cell.setTopAndBottom(top, bottom);
					top = bottom;
				}
			}
			scrollToCurrentCell();
			onLayoutCells();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int validSize = MeasureSpec.getSize(heightMeasureSpec);
		// Under AT_MOST with a line limit, the height is the limit times the normal row height,
		// with one row enlarged when playCellBig is set: a 106 px row and 3 lines give 212 +
		// 122.96, truncated to 334, capped by the available size.
		if (mode == MeasureSpec.AT_MOST && maxCellLine > 0) {
            int measureHeight = (int) (getNormalCellHeight() * maxCellLine);
			if (isPlayCellBig()) {
                measureHeight = (int) (getNormalCellHeight() * (maxCellLine - 1) + getNormalCellHeight() * fontScale);
            }

			setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Math.min(measureHeight, validSize), MeasureSpec.EXACTLY));
		}
	}

	public int getCurWordsBeginTimePercentage() {
		return curWordsBeginTimePercentage;
	}

	public List<LyricLanguage> getCanUseType() {
		// Original text is always offered; translation and transliteration are offered only when
		// the data has those arrays.
		List<LyricLanguage> languages = new ArrayList<LyricLanguage>(3);
		languages.add(LyricLanguage.Origin);
		if(lyricData != null){
			if(lyricData.getTranslateWords() != null){
				languages.add(LyricLanguage.Translation);
			}
			if(lyricData.getTransliterationWords() != null){
				languages.add(LyricLanguage.Transliteration);
			}
		}
		return languages;
	}

	public int getCurrentHighLightWord(){
		return currentHighLightWord;
	}

	/**
	 * With lineHeight 56 and cellMargin 50, original text gives 106 and other languages give 162
	 * plus rowMargin, because they show two lines.
	 */
	public float getNormalCellHeight() {
		float height = 0f;
		if (language != LyricLanguage.Origin) {
			height = cellMargin + lineHeight * 2 + rowMargin;
		} else {
			height = cellMargin + lineHeight;
		}
		return height;
	}

	public int getCellViewCount() {
		return cellViews.size();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public SparseArray<LyricCell> getAllCellView() {
		return cellViews;
	}

	public boolean getShowHighLightLine() {
		return this.showHighLightLine;
	}

	public float getRowMargin() {
		return rowMargin;
	}

	public void setRowMargin(float rowMargin) {
		this.rowMargin = rowMargin;
	}

	public float getFontScale() {
		return fontScale;
	}

	public void setShowHighLight(boolean isShow) {
		showHighLightLine = isShow;
	}

	public void setCellHeader(CellHeader cellHeader) {
		this.cellHeader = cellHeader;
	}

	public int getLyricPaddingTop() {
		return 0;
	}

	public void setCustomStartOffset(float offset) {
		customStartOffset = offset;
	}

	public void setStartOffsetMode(StartOffsetMode mode) {
		startOffsetMode = mode;
		updateStartOffset();
	}

	public void setMaxCellLine(int maxCellLine) {
		this.maxCellLine = maxCellLine;
	}

	public void drawDefaultMsg(Canvas canvas) {
		// The high-contrast setting overwrites defaultMsgColor itself, not just this draw.
		if (isHighTextContrast()) {
			defaultMsgColor = Color.WHITE;
		}
		textPaint.setColor(defaultMsgColor);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Subtracting half of ascent plus descent centres the glyphs vertically: ascent -40 and
		// descent 10 put the baseline 15 px below the middle. Only CENTER and LEFT gravity draw
		// the message.
		if (gravity == Gravity.CENTER) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			if (fontMetrics != null) {
				canvas.drawText(defaultMsg, getWidth() / 2, getHeight() / 2
						- (fontMetrics.ascent + fontMetrics.descent) / 2,
						textPaint);
			}
		} else if (gravity == Gravity.LEFT) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			if (fontMetrics != null) {
				canvas.drawText(defaultMsg, getPaddingLeft(), getHeight() / 2
						- (fontMetrics.ascent + fontMetrics.descent) / 2,
						textPaint);
			}
		}
	}

	/**
	 * Pushes text and timing from lyricData into the existing cells without creating new ones, so
	 * onLayout can remeasure them in place.
	 */
	private void refreshCellLyrics(){
		if (lyricLoaded && cellViews.size() > 0) {
			String[][] lyrics = lyricData.getWords();
			String[][] translations = lyricData.getTranslateWords();
			String[][] transliterations = lyricData.getTransliterationWords();
			long[] beginTimes = lyricData.getRowBeginTimes();
			long[][] wordBeginTimes = lyricData.getWordBeginTimes();
			long[][] wordDurations = lyricData.getWordDurations();
			long beginTime;
			LyricCell cell;
			String[] translation = null, transliteration = null;
			for (int i = 0; i < lyrics.length; i++) {
				cell = cellViews.get(i);
				if (cell != null) {
					if (translations != null && i < translations.length) {
						translation = translations[i];
					} else {
						translation = null;
					}
					if (transliterations != null && i < transliterations.length) {
						transliteration = transliterations[i];
					} else {
						transliteration = null;
					}

					beginTime = beginTimes[i];
					cell.updateLyrics(lyrics[i], translation, transliteration, beginTime, wordBeginTimes[i],
							wordDurations[i]);
				}
			}

		}
	}

	/**
	 * cellViews is not cleared here; setLyricData rebuilds it right after, while release leaves it
	 * and relies on lyricData being null.
	 */
	private void resetState() {
		lyricLoaded = false;
		lyricData = null;
		scrolling = false;
		endCallbackPending = false;
		dragging = false;
		interacting = false;
		seeking = false;
		paused = false;
		playTime = 0;
		currentIndex = 0;
		pointedIndex = 0;
		firstVisibleIndex = 0;
		lastVisibleIndex = 0;
		pendingIndex = 0;
		lastDrawIndex = 0;
		scaledIndex = -1;
		pressedIndex = -1;
		showHighLightLine = true;
	}
}
