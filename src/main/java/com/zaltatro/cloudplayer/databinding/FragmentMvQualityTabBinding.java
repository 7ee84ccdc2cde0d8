/*
 * Binds R.layout.fragment_mv_quality_tab, which has five matching sets of views under the suffixes
 * HiRes, Hq, Ld, Sq and Standard, plus a content container and an empty view. Each set is a
 * background View, an ImageView and a TVFocusTextView. Callers get an instance through inflate or
 * bind, and bind passes all seventeen looked-up views to the private constructor, so no field is
 * ever null. The sets are not grouped into any structure, so code that updates one must change its
 * bg, ic and tv fields one by one, matching the suffixes.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

public final class FragmentMvQualityTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The five bg fields are typed as plain View, so only View methods are available without a
     * cast.
     */
    @NonNull
    public final View bgQualityHiRes;

    @NonNull
    public final View bgQualityHq;

    @NonNull
    public final View bgQualityLd;

    @NonNull
    public final View bgQualitySq;

    @NonNull
    public final View bgQualityStandard;

    /**
     * Found by id, unlike getRoot(), which returns the view passed to bind. findViewById also
     * matches the root itself, so the two are the same only if the root carries cl_content.
     */
    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ImageView icChooseHiRes;

    @NonNull
    public final ImageView icChooseHq;

    @NonNull
    public final ImageView icChooseLd;

    @NonNull
    public final ImageView icChooseSq;

    @NonNull
    public final ImageView icChooseStandard;

    /**
     * All five tv fields share one type, so callers can handle them alike, for example in an array
     * kept in the same suffix order as the bg and ic fields.
     */
    @NonNull
    public final TVFocusTextView tvQualityHiRes;

    @NonNull
    public final TVFocusTextView tvQualityHq;

    @NonNull
    public final TVFocusTextView tvQualityLd;

    @NonNull
    public final TVFocusTextView tvQualitySq;

    @NonNull
    public final TVFocusTextView tvQualityStandard;

    @NonNull
    public final View viewEmpty;

    /**
     * Private, so bind is its only caller, and its arguments are always the non-null results of
     * that method's lookups.
     */
    private FragmentMvQualityTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bgQualityHiRes, @NonNull View bgQualityHq, @NonNull View bgQualityLd,
            @NonNull View bgQualitySq, @NonNull View bgQualityStandard,
            @NonNull ConstraintLayout clContent, @NonNull ImageView icChooseHiRes,
            @NonNull ImageView icChooseHq, @NonNull ImageView icChooseLd,
            @NonNull ImageView icChooseSq, @NonNull ImageView icChooseStandard,
            @NonNull TVFocusTextView tvQualityHiRes, @NonNull TVFocusTextView tvQualityHq,
            @NonNull TVFocusTextView tvQualityLd, @NonNull TVFocusTextView tvQualitySq,
            @NonNull TVFocusTextView tvQualityStandard, @NonNull View viewEmpty) {
        this.rootView = rootView;
        this.bgQualityHiRes = bgQualityHiRes;
        this.bgQualityHq = bgQualityHq;
        this.bgQualityLd = bgQualityLd;
        this.bgQualitySq = bgQualitySq;
        this.bgQualityStandard = bgQualityStandard;
        this.clContent = clContent;
        this.icChooseHiRes = icChooseHiRes;
        this.icChooseHq = icChooseHq;
        this.icChooseLd = icChooseLd;
        this.icChooseSq = icChooseSq;
        this.icChooseStandard = icChooseStandard;
        this.tvQualityHiRes = tvQualityHiRes;
        this.tvQualityHq = tvQualityHq;
        this.tvQualityLd = tvQualityLd;
        this.tvQualitySq = tvQualitySq;
        this.tvQualityStandard = tvQualityStandard;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached, with no parent layout params; the caller must add getRoot() to a
     * container.
     */
    @NonNull
    public static FragmentMvQualityTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMvQualityTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while forcing attach to false lets it build the root's layout params.
        // The addView below attaches the root only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_mv_quality_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups are grouped by kind, not by suffix: all bg views, then cl_content, the ic views, the
     * tv views and view_empty. When several views are missing, the error names the first in that
     * order. For example, if both ic_choose_sq and bg_quality_ld are absent, the break happens at
     * bg_quality_ld, the third lookup, and ic_choose_sq is never checked.
     */
    @NonNull
    public static FragmentMvQualityTabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bg_quality_hi_res;
            View bgQualityHiRes = rootView.findViewById(id);
            if (bgQualityHiRes == null) {
                break missingId;
            }

            id = R.id.bg_quality_hq;
            View bgQualityHq = rootView.findViewById(id);
            if (bgQualityHq == null) {
                break missingId;
            }

            id = R.id.bg_quality_ld;
            View bgQualityLd = rootView.findViewById(id);
            if (bgQualityLd == null) {
                break missingId;
            }

            id = R.id.bg_quality_sq;
            View bgQualitySq = rootView.findViewById(id);
            if (bgQualitySq == null) {
                break missingId;
            }

            id = R.id.bg_quality_standard;
            View bgQualityStandard = rootView.findViewById(id);
            if (bgQualityStandard == null) {
                break missingId;
            }

            id = R.id.cl_content;
            ConstraintLayout clContent = rootView.findViewById(id);
            if (clContent == null) {
                break missingId;
            }

            id = R.id.ic_choose_hi_res;
            ImageView icChooseHiRes = rootView.findViewById(id);
            if (icChooseHiRes == null) {
                break missingId;
            }

            id = R.id.ic_choose_hq;
            ImageView icChooseHq = rootView.findViewById(id);
            if (icChooseHq == null) {
                break missingId;
            }

            id = R.id.ic_choose_ld;
            ImageView icChooseLd = rootView.findViewById(id);
            if (icChooseLd == null) {
                break missingId;
            }

            id = R.id.ic_choose_sq;
            ImageView icChooseSq = rootView.findViewById(id);
            if (icChooseSq == null) {
                break missingId;
            }

            id = R.id.ic_choose_standard;
            ImageView icChooseStandard = rootView.findViewById(id);
            if (icChooseStandard == null) {
                break missingId;
            }

            id = R.id.tv_quality_hi_res;
            TVFocusTextView tvQualityHiRes = rootView.findViewById(id);
            if (tvQualityHiRes == null) {
                break missingId;
            }

            id = R.id.tv_quality_hq;
            TVFocusTextView tvQualityHq = rootView.findViewById(id);
            if (tvQualityHq == null) {
                break missingId;
            }

            id = R.id.tv_quality_ld;
            TVFocusTextView tvQualityLd = rootView.findViewById(id);
            if (tvQualityLd == null) {
                break missingId;
            }

            id = R.id.tv_quality_sq;
            TVFocusTextView tvQualitySq = rootView.findViewById(id);
            if (tvQualitySq == null) {
                break missingId;
            }

            id = R.id.tv_quality_standard;
            TVFocusTextView tvQualityStandard = rootView.findViewById(id);
            if (tvQualityStandard == null) {
                break missingId;
            }

            id = R.id.view_empty;
            View viewEmpty = rootView.findViewById(id);
            if (viewEmpty == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all seventeen lookups succeed; a root of
            // another type throws ClassCastException here.
            return new FragmentMvQualityTabBinding((ConstraintLayout) rootView, bgQualityHiRes,
                    bgQualityHq, bgQualityLd, bgQualitySq, bgQualityStandard, clContent,
                    icChooseHiRes, icChooseHq, icChooseLd, icChooseSq, icChooseStandard,
                    tvQualityHiRes, tvQualityHq, tvQualityLd, tvQualitySq, tvQualityStandard,
                    viewEmpty);
        }
        // getResourceName gives a "package:id/entry" name, so if only view_empty is absent the
        // message ends in ":id/view_empty".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
