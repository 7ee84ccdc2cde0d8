/*
 * Binds the quality menu layout, which holds four plain View fields and four TVFocusTextView
 * fields, plus two ImageViews. bind looks up all ten children under a ConstraintLayout root in a
 * fixed order and builds the binding only when every one is found; the inflate overloads just
 * inflate the layout and delegate to bind. Fields are final and assigned once in the private
 * constructor, so a binding always refers to the views of the tree it was bound to.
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

public final class LayoutMenuStubQualityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under this id; callers needing a specific
   * type must cast it themselves.
   */
  @NonNull
  public final View bgQualityHiRes;

  @NonNull
  public final View bgQualityHq;

  @NonNull
  public final View bgQualitySq;

  @NonNull
  public final View bgQualityStandard;

  /**
   * Only two ImageView fields exist, for the hi_res and sq ids; hq and standard have none.
   */
  @NonNull
  public final ImageView ivVipHiRes;

  @NonNull
  public final ImageView ivVipSq;

  @NonNull
  public final TVFocusTextView tvQualityHiRes;

  @NonNull
  public final TVFocusTextView tvQualityHq;

  @NonNull
  public final TVFocusTextView tvQualitySq;

  @NonNull
  public final TVFocusTextView tvQualityStandard;

  private LayoutMenuStubQualityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgQualityHiRes, @NonNull View bgQualityHq, @NonNull View bgQualitySq,
      @NonNull View bgQualityStandard, @NonNull ImageView ivVipHiRes, @NonNull ImageView ivVipSq,
      @NonNull TVFocusTextView tvQualityHiRes, @NonNull TVFocusTextView tvQualityHq,
      @NonNull TVFocusTextView tvQualitySq, @NonNull TVFocusTextView tvQualityStandard) {
    this.rootView = rootView;
    this.bgQualityHiRes = bgQualityHiRes;
    this.bgQualityHq = bgQualityHq;
    this.bgQualitySq = bgQualitySq;
    this.bgQualityStandard = bgQualityStandard;
    this.ivVipHiRes = ivVipHiRes;
    this.ivVipSq = ivVipSq;
    this.tvQualityHiRes = tvQualityHiRes;
    this.tvQualityHq = tvQualityHq;
    this.tvQualitySq = tvQualitySq;
    this.tvQualityStandard = tvQualityStandard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuStubQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuStubQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is done by the explicit addView below
    // so that the returned root stays the inflated view.
    View root = inflater.inflate(R.layout.layout_menu_stub_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuStubQualityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The four bg_ lookups come first, then the two images, then the four text views; a view
      // missing earlier in this order is the one reported, even if later ones are missing too.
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

      id = R.id.iv_vip_hi_res;
      ImageView ivVipHiRes = rootView.findViewById(id);
      if (ivVipHiRes == null) {
        break missingId;
      }

      id = R.id.iv_vip_sq;
      ImageView ivVipSq = rootView.findViewById(id);
      if (ivVipSq == null) {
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

      // Every lookup has returned non-null by now; the root cast throws ClassCastException if the
      // outer view is not a ConstraintLayout.
      return new LayoutMenuStubQualityBinding((ConstraintLayout) rootView, bgQualityHiRes,
          bgQualityHq, bgQualitySq, bgQualityStandard, ivVipHiRes, ivVipSq, tvQualityHiRes,
          tvQualityHq, tvQualitySq, tvQualityStandard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
