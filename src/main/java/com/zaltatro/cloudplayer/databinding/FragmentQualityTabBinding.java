/*
 * Binds the quality-tab layout, whose views come in four parallel sets for the HiRes, Hq, Sq and
 * Standard variants: a background View, a choose icon, a VIP icon and a focus text view, plus a
 * content container and viewEmpty. inflate builds the tree and hands the root to bind. bind finds
 * all eighteen child views by id in a fixed order and passes them to the private constructor.
 * Callers therefore get either a binding whose fields are all non-null or an exception naming the
 * first view id that was not found.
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

public final class FragmentQualityTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four bg fields are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View bgQualityHiRes;

  @NonNull
  public final View bgQualityHq;

  @NonNull
  public final View bgQualitySq;

  @NonNull
  public final View bgQualityStandard;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView icChooseHiRes;

  @NonNull
  public final ImageView icChooseHq;

  @NonNull
  public final ImageView icChooseSq;

  @NonNull
  public final ImageView icChooseStandard;

  @NonNull
  public final ImageView ivVipHiRes;

  @NonNull
  public final ImageView ivVipHq;

  @NonNull
  public final ImageView ivVipSq;

  @NonNull
  public final ImageView ivVipStandard;

  @NonNull
  public final TVFocusTextView tvQualityHiRes;

  @NonNull
  public final TVFocusTextView tvQualityHq;

  @NonNull
  public final TVFocusTextView tvQualitySq;

  @NonNull
  public final TVFocusTextView tvQualityStandard;

  @NonNull
  public final View viewEmpty;

  /**
   * Arguments are positional and many share a type, so bind must pass them in exactly this order;
   * swapping two ImageView arguments would compile but wire the wrong views.
   */
  private FragmentQualityTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgQualityHiRes, @NonNull View bgQualityHq, @NonNull View bgQualitySq,
      @NonNull View bgQualityStandard, @NonNull ConstraintLayout clContent,
      @NonNull ImageView icChooseHiRes, @NonNull ImageView icChooseHq, @NonNull ImageView icChooseSq,
      @NonNull ImageView icChooseStandard, @NonNull ImageView ivVipHiRes,
      @NonNull ImageView ivVipHq, @NonNull ImageView ivVipSq, @NonNull ImageView ivVipStandard,
      @NonNull TVFocusTextView tvQualityHiRes, @NonNull TVFocusTextView tvQualityHq,
      @NonNull TVFocusTextView tvQualitySq, @NonNull TVFocusTextView tvQualityStandard,
      @NonNull View viewEmpty) {
    this.rootView = rootView;
    this.bgQualityHiRes = bgQualityHiRes;
    this.bgQualityHq = bgQualityHq;
    this.bgQualitySq = bgQualitySq;
    this.bgQualityStandard = bgQualityStandard;
    this.clContent = clContent;
    this.icChooseHiRes = icChooseHiRes;
    this.icChooseHq = icChooseHq;
    this.icChooseSq = icChooseSq;
    this.icChooseStandard = icChooseStandard;
    this.ivVipHiRes = ivVipHiRes;
    this.ivVipHq = ivVipHq;
    this.ivVipSq = ivVipSq;
    this.ivVipStandard = ivVipStandard;
    this.tvQualityHiRes = tvQualityHiRes;
    this.tvQualityHq = tvQualityHq;
    this.tvQualitySq = tvQualitySq;
    this.tvQualityStandard = tvQualityStandard;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQualityTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so its layout_ attributes are not applied until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQualityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attaching is done explicitly
    // below, and attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_quality_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQualityTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run top to bottom and stop at the first null, so only the earliest missing id is
    // reported even if several are absent; id is reassigned before each lookup for exactly that
    // reason.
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

      // The choose icons are checked in the order HiRes, Hq, Sq, Standard; the backgrounds, VIP
      // icons and text views follow the same order.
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

      id = R.id.iv_vip_hi_res;
      ImageView ivVipHiRes = rootView.findViewById(id);
      if (ivVipHiRes == null) {
        break missingId;
      }

      id = R.id.iv_vip_hq;
      ImageView ivVipHq = rootView.findViewById(id);
      if (ivVipHq == null) {
        break missingId;
      }

      id = R.id.iv_vip_sq;
      ImageView ivVipSq = rootView.findViewById(id);
      if (ivVipSq == null) {
        break missingId;
      }

      id = R.id.iv_vip_standard;
      ImageView ivVipStandard = rootView.findViewById(id);
      if (ivVipStandard == null) {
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

      // viewEmpty is the last lookup, so reaching the return below means all eighteen views were
      // found.
      id = R.id.view_empty;
      View viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the inflated layout's root is not a
      // ConstraintLayout, even when every child view was found.
      return new FragmentQualityTabBinding((ConstraintLayout) rootView, bgQualityHiRes, bgQualityHq,
          bgQualitySq, bgQualityStandard, clContent, icChooseHiRes, icChooseHq, icChooseSq,
          icChooseStandard, ivVipHiRes, ivVipHq, ivVipSq, ivVipStandard, tvQualityHiRes,
          tvQualityHq, tvQualitySq, tvQualityStandard, viewEmpty);
    }
    // On the failure path id still holds the last id tried, e.g. R.id.iv_vip_sq if every view
    // before it was found, and getResourceName turns it into package:id/iv_vip_sq for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
