/*
 * Presents a full-screen, transparent dialog for choosing one of five video quality rows. The
 * codes LD, SD, QHD, HD and FHD show the ld, standard, hq, sq and hiRes views, so the hq row
 * stands for QHD and the sq row for HD. The caller sets supportedQualities and currentQuality
 * before the view is created, since bindViews reads them once from onCreateView. Focus toggles a
 * row's highlight and reports -1, clicks report index 0 to 4 with no VIP gating, and dismissal
 * reports -1 and then clears the listener.
 */
package com.zaltatro.cloudplayer.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MvQualityDialog extends DialogFragment implements View.OnClickListener {
    private ImageView ldCheck, standardCheck, hqCheck, sqCheck, hiResCheck;
    private View ldBg, standardBg, hqBg, sqBg, hiResBg;
    /**
     * An empty list hides all five text rows.
     */
    private List<String> supportedQualities = new ArrayList<>(); // 支持的清晰度
    /**
     * Because of this default, the standard row gets focus unless setSelectedQuality passes
     * another code.
     */
    private String currentQuality = "SD"; // 当前清晰度

    private void onEmptyClick(View v) {
        dismiss();
    }

    /**
     * Highlight rule shared by all five rows: the background and check mark are visible only while
     * the text is focused, and INVISIBLE otherwise so the layout does not shift. The listener gets
     * -1 on gain and loss alike.
     */
    private void onLdFocusChange(View v, boolean hasFocus) {
        ldBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        ldCheck.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        if (qualityListener != null) {
            qualityListener.onQualityChanged(-1);
        }
    }

    private void onStandardFocusChange(View v, boolean hasFocus) {
        standardBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        standardCheck.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        if (qualityListener != null) {
            qualityListener.onQualityChanged(-1);
        }
    }

    private void onHqFocusChange(View v, boolean hasFocus) {
        hqBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        hqCheck.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        if (qualityListener != null) {
            qualityListener.onQualityChanged(-1);
        }
    }

    private void onSqFocusChange(View v, boolean hasFocus) {
        sqBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        sqCheck.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        if (qualityListener != null) {
            qualityListener.onQualityChanged(-1);
        }
    }

    private void onHiResFocusChange(View v, boolean hasFocus) {
        hiResBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        hiResCheck.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        if (qualityListener != null) {
            qualityListener.onQualityChanged(-1);
        }
    }

    /**
     * The five text views live only as locals, cast to TVFocusTextView but used through TextView.
     * There are no VIP badges here, and the state applied below is not refreshed by later setter
     * calls.
     */
    public void bindViews(View root) {
        TextView ld = (TVFocusTextView) root.findViewById(R.id.tv_quality_ld);
        TextView standard = (TVFocusTextView) root.findViewById(R.id.tv_quality_standard);
        TextView hq = (TVFocusTextView) root.findViewById(R.id.tv_quality_hq);
        TextView sq = (TVFocusTextView) root.findViewById(R.id.tv_quality_sq);
        TextView hiRes = (TVFocusTextView) root.findViewById(R.id.tv_quality_hi_res);
        ldBg = root.findViewById(R.id.bg_quality_ld);
        standardBg = root.findViewById(R.id.bg_quality_standard);
        hqBg = root.findViewById(R.id.bg_quality_hq);
        sqBg = root.findViewById(R.id.bg_quality_sq);
        hiResBg = root.findViewById(R.id.bg_quality_hi_res);
        ldBg.setOnClickListener(this);
        standardBg.setOnClickListener(this);
        hqBg.setOnClickListener(this);
        sqBg.setOnClickListener(this);
        hiResBg.setOnClickListener(this);
        ldCheck = root.findViewById(R.id.ic_choose_ld);
        standardCheck = root.findViewById(R.id.ic_choose_standard);
        hqCheck = root.findViewById(R.id.ic_choose_hq);
        sqCheck = root.findViewById(R.id.ic_choose_sq);
        hiResCheck = root.findViewById(R.id.ic_choose_hi_res);
        root.findViewById(R.id.view_empty).setOnClickListener(this::onEmptyClick);
        ld.setOnFocusChangeListener((v, hasFocus) -> onLdFocusChange(v, hasFocus));
        standard.setOnFocusChangeListener((v, hasFocus) -> onStandardFocusChange(v, hasFocus));
        hq.setOnFocusChangeListener((v, hasFocus) -> onHqFocusChange(v, hasFocus));
        sq.setOnFocusChangeListener((v, hasFocus) -> onSqFocusChange(v, hasFocus));
        hiRes.setOnFocusChangeListener((v, hasFocus) -> onHiResFocusChange(v, hasFocus));
        ld.setOnClickListener(this);
        standard.setOnClickListener(this);
        hq.setOnClickListener(this);
        sq.setOnClickListener(this);
        hiRes.setOnClickListener(this);

        // 只是设置页面有的清晰度
        ld.setVisibility(supportedQualities.contains("LD") ? View.VISIBLE : View.GONE);
        standard.setVisibility(supportedQualities.contains("SD") ? View.VISIBLE : View.GONE);
        // QHD shows the hq row and HD shows the sq row, so for example [SD, HD] leaves the
        // standard and sq rows visible.
        hq.setVisibility(supportedQualities.contains("QHD") ? View.VISIBLE : View.GONE);
        sq.setVisibility(supportedQualities.contains("HD") ? View.VISIBLE : View.GONE);
        hiRes.setVisibility(supportedQualities.contains("FHD") ? View.VISIBLE : View.GONE);
        // Focuses the row for currentQuality; a code outside the five, such as UHD, matches none,
        // so no focus is requested.
        if ("LD".equals(currentQuality)) {
            ld.requestFocus();
        }
        if ("SD".equals(currentQuality)) {
            standard.requestFocus();
        }
        if ("QHD".equals(currentQuality)) {
            hq.requestFocus();
        }
        if ("HD".equals(currentQuality)) {
            sq.requestFocus();
        }
        if ("FHD".equals(currentQuality)) {
            hiRes.requestFocus();
        }
    }

    /**
     * Nulls the listener so nothing reaches the caller after dismissal; set it again before
     * reusing the dialog.
     */
    public void clearListener() {
        if (qualityListener != null) {
            qualityListener = null;
        }
    }

    public void setSelectedQuality(String quality) {
        this.currentQuality = quality;
    }

    /**
     * The index follows row order, not the string codes: ld 0, standard 1, hq (QHD) 2, sq (HD) 3,
     * hiRes (FHD) 4. Text and background clicks report the same index, and any other id gives no
     * callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quality_ld:
            case R.id.bg_quality_ld:
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(0);
                }
                break;
            case R.id.tv_quality_standard:
            case R.id.bg_quality_standard:
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(1);
                }
                break;
            case R.id.tv_quality_hq:
            case R.id.bg_quality_hq:
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(2);
                }
                break;
            case R.id.tv_quality_sq:
            case R.id.bg_quality_sq:
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(3);
                }
                break;
            case R.id.tv_quality_hi_res:
            case R.id.bg_quality_hi_res:
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(4);
                }
                break;
        }
    }

    /**
     * Uses the same window setup as the music dialog: no title requested before content,
     * full-screen size without dim, the dialogAnim animation, display width, a transparent
     * background, and cancelable by back or outside touch. It then inflates
     * fragment_mv_quality_tab and binds it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //全屏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();//设置窗口布局
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.dimAmount = 0.0f;
        lp.windowAnimations = R.style.dialogAnim;
        window.setAttributes(lp);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        getDialog().getWindow().setLayout(metric.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        View root = inflater.inflate(R.layout.fragment_mv_quality_tab, container);
        bindViews(root);
        return root;
    }

    /**
     * Sends -1 once the base class has handled the dismissal, then drops the listener.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (qualityListener != null) {
            qualityListener.onQualityChanged(-1);
        }
        clearListener();
    }

    /**
     * Wraps the array without copying; the list is fixed-size and reflects later writes to the
     * array.
     */
    public void setSupportedQualities(String[] supportedQualities) {
        this.supportedQualities = Arrays.asList(supportedQualities);
    }

    /**
     * Optional receiver of indices and -1; each call site checks it for null.
     */
    private OnQualityTabListener qualityListener;

    public void setOnQualityTabListener(OnQualityTabListener listener) {
        qualityListener = listener;
    }

    /**
     * Indices 0 to 4 mean a chosen row, and -1 means a focus change or dismissal.
     */
    public interface OnQualityTabListener {
        void onQualityChanged(int quality);
    }
}
