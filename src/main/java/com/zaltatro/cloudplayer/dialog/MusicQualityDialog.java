/*
 * Presents a full-screen, transparent dialog where a TV user picks one of four music quality rows.
 * The string codes LQ, HQ, SQ and PQ map to the standard, HQ, SQ and hi-res views. The caller
 * fills supportedQualities, currentQuality and mediaInfo through the setters before the view is
 * created, because onCreateView inflates the layout and calls bindViews, which reads them once to
 * hide unsupported rows, show VIP badges and focus the current row. Focus moves toggle a row's
 * highlight, clicks report an index 0 to 3 through OnQualityTabListener, and dismissal reports -1
 * and drops the listener.
 */
package com.zaltatro.cloudplayer.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltatro.cloudplayer.module.data.CloudPlayerInfo;
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo;
import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

import app.common.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicQualityDialog extends DialogFragment implements View.OnClickListener {
    private TVFocusTextView standardText;
    private ImageView hiResCheck, standardCheck, hqCheck, sqCheck;
    private ImageView standardVip, hqVip, sqVip, hiResVip;
    private View hqBg, sqBg, standardBg, hiResBg;
    /**
     * Quality codes offered for the current track; bindViews hides each text row whose code is
     * absent, so an empty list leaves all four text rows GONE.
     */
    private List<String> supportedQualities = new ArrayList<>();
    /**
     * Code of the quality playing now; bindViews focuses the matching row, and a value matching
     * none of LQ, HQ, SQ or PQ requests no focus at all.
     */
    private String currentQuality = "LQ";
    /**
     * Supplies the VIP code string and the per-quality URLs; while null, bindViews keeps the
     * default badge state and onClick skips the URL check entirely.
     */
    private CloudPlayerMediaInfo mediaInfo;
    private TVFocusTextView hiResText;
    private TVFocusTextView hqText;
    private TVFocusTextView sqText;

    /**
     * Tapping the empty area outside the rows closes the dialog, which then runs onDismiss.
     */
    private void onEmptyClick(View v) {
        dismiss();
    }

    /**
     * Shows the row background and check mark only while the text has focus; INVISIBLE rather than
     * GONE keeps the row's space so the layout does not shift. The listener gets -1 on both gain
     * and loss, so a focus move never carries an index.
     */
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
     * Wires clicks on both each text and its background to onClick, so either reports the same
     * index, then applies the stored state; setter calls made after this do not refresh the views.
     */
    public void bindViews(View root) {
        standardText = root.findViewById(R.id.tv_quality_standard);
        hqText = root.findViewById(R.id.tv_quality_hq);
        sqText = root.findViewById(R.id.tv_quality_sq);
        hiResText = root.findViewById(R.id.tv_quality_hi_res);
        standardBg = root.findViewById(R.id.bg_quality_standard);
        hqBg = root.findViewById(R.id.bg_quality_hq);
        sqBg = root.findViewById(R.id.bg_quality_sq);
        hiResBg = root.findViewById(R.id.bg_quality_hi_res);
        standardBg.setOnClickListener(this);
        hqBg.setOnClickListener(this);
        sqBg.setOnClickListener(this);
        hiResBg.setOnClickListener(this);
        standardCheck = root.findViewById(R.id.ic_choose_standard);
        hqCheck = root.findViewById(R.id.ic_choose_hq);
        sqCheck = root.findViewById(R.id.ic_choose_sq);
        hiResCheck = root.findViewById(R.id.ic_choose_hi_res);
        standardVip = root.findViewById(R.id.iv_vip_standard);
        hqVip = root.findViewById(R.id.iv_vip_hq);
        sqVip = root.findViewById(R.id.iv_vip_sq);
        hiResVip = root.findViewById(R.id.iv_vip_hi_res);
        root.findViewById(R.id.view_empty).setOnClickListener(this::onEmptyClick);
        standardText.setOnFocusChangeListener((v, hasFocus) -> onStandardFocusChange(v, hasFocus));
        hqText.setOnFocusChangeListener((v, hasFocus) -> onHqFocusChange(v, hasFocus));
        sqText.setOnFocusChangeListener((v, hasFocus) -> onSqFocusChange(v, hasFocus));
        hiResText.setOnFocusChangeListener((v, hasFocus) -> onHiResFocusChange(v, hasFocus));
        standardText.setOnClickListener(this);
        hqText.setOnClickListener(this);
        sqText.setOnClickListener(this);
        hiResText.setOnClickListener(this);

        // Row visibility follows exact list membership, e.g. [LQ, SQ] shows the standard and SQ
        // text and hides HQ and hi-res.
        standardText.setVisibility(supportedQualities.contains("LQ") ? View.VISIBLE : View.GONE);
        hqText.setVisibility(supportedQualities.contains("HQ") ? View.VISIBLE : View.GONE);
        sqText.setVisibility(supportedQualities.contains("SQ") ? View.VISIBLE : View.GONE);
        // The SQ and hi-res badges start visible whenever their quality is supported, while the
        // standard and HQ badges keep their layout state unless the block below runs.
        sqVip.setVisibility(supportedQualities.contains("SQ") ? View.VISIBLE : View.GONE);
        hiResText.setVisibility(supportedQualities.contains("PQ") ? View.VISIBLE : View.GONE);
        hiResVip.setVisibility(supportedQualities.contains("PQ") ? View.VISIBLE : View.GONE);
        // Badges are refined only when the media lists VIP qualities; contains is a substring
        // test, so with all four supported, "HQ,SQ" shows the HQ and SQ badges and hides the
        // standard and hi-res ones.
        if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getSongQualityVip())) {
            standardVip.setVisibility(supportedQualities.contains("LQ") && mediaInfo.getSongQualityVip().contains("LQ") ?
                    View.VISIBLE : View.GONE);
            hqVip.setVisibility(supportedQualities.contains("HQ") && mediaInfo.getSongQualityVip().contains("HQ") ?
                    View.VISIBLE : View.GONE);
            sqVip.setVisibility(supportedQualities.contains("SQ") && mediaInfo.getSongQualityVip().contains("SQ") ?
                    View.VISIBLE : View.GONE);
            hiResVip.setVisibility(supportedQualities.contains("PQ") && mediaInfo.getSongQualityVip().contains("PQ") ?
                    View.VISIBLE : View.GONE);
        }
        // Focus goes to the row for currentQuality so the remote starts on the playing quality;
        // the checks are independent and at most one can match.
        if ("LQ".equals(currentQuality)) {
            standardText.requestFocus();
        }
        if ("HQ".equals(currentQuality)) {
            hqText.requestFocus();
        }
        if ("SQ".equals(currentQuality)) {
            sqText.requestFocus();
        }
        if ("PQ".equals(currentQuality)) {
            hiResText.requestFocus();
        }
    }


    /**
     * Drops the listener so no further callbacks reach the caller; it must be set again before the
     * dialog is reused.
     */
    public void clearListener() {
        if (qualityListener != null) {
            qualityListener = null;
        }
    }


    public void setSelectedQuality(String quality) {
        this.currentQuality = quality;
    }

    public void setMediaInfo(CloudPlayerMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * Arrays.asList wraps the array without copying, so the list is fixed-size and later writes to
     * the array show through.
     */
    public void setSupportedQualities(String[] supportedQualities) {
        this.supportedQualities = Arrays.asList(supportedQualities);
    }

    /**
     * Maps the clicked view to an index: standard 0, HQ 1, SQ 2, hi-res 3. For HQ, SQ and hi-res,
     * a non-null mediaInfo with an empty URL for that quality while is_vip() returns 0 shows a
     * type-1 ConfirmDialog and returns without notifying. For example, an empty SQ URL for a
     * non-VIP user never reaches onQualityChanged(2).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quality_standard:
            case R.id.bg_quality_standard:
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(0);
                }
                break;
            case R.id.tv_quality_hq:
            case R.id.bg_quality_hq:
                if (mediaInfo != null && TextUtils.isEmpty(mediaInfo.getSongUrlHq()) &&
                        CloudPlayerInfo.INSTANCE.is_vip() == 0) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setType(1);
                    confirmDialog.setMessage("手机端乐途开通会员 畅听好音质");
                    confirmDialog.show();
                    return;
                }
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(1);
                }
                break;
            case R.id.tv_quality_sq:
            case R.id.bg_quality_sq:
                if (mediaInfo != null && TextUtils.isEmpty(mediaInfo.getSongUrlSq()) &&
                        CloudPlayerInfo.INSTANCE.is_vip() == 0) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setType(1);
                    confirmDialog.setMessage("手机端乐途开通会员 畅听好音质");
                    confirmDialog.show();
                    return;
                }
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(2);
                }
                break;
            case R.id.tv_quality_hi_res:
            case R.id.bg_quality_hi_res:
                if (mediaInfo != null && TextUtils.isEmpty(mediaInfo.getSongUrlPq())
                        && CloudPlayerInfo.INSTANCE.is_vip() == 0) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setType(1);
                    confirmDialog.setMessage("手机端乐途开通会员 畅听好音质");
                    confirmDialog.show();
                    return;
                }
                if (qualityListener != null) {
                    qualityListener.onQualityChanged(3);
                }
                break;
        }
    }

    /**
     * Requests no title before content is added, then sizes the window to the full screen at the
     * display's pixel width, with no dim, the dialogAnim animation and a transparent background,
     * and makes it cancelable by back or outside touch.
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
        View root = inflater.inflate(R.layout.fragment_quality_tab, container);
        bindViews(root);
        return root;
    }

    /**
     * Reports -1 after the base class handles the dismissal, then clears the listener so later
     * focus or click events are not delivered.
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
     * Receives the selected index or -1; it may be null, and each call site checks for that.
     */
    private OnQualityTabListener qualityListener;

    public void setOnQualityTabListener(OnQualityTabListener listener) {
        qualityListener = listener;
    }

    /**
     * Callback contract: 0 to 3 for a chosen quality in the order handled by onClick, and -1 for a
     * focus change or dismissal.
     */
    public interface OnQualityTabListener {
        void onQualityChanged(int quality);
    }
}
