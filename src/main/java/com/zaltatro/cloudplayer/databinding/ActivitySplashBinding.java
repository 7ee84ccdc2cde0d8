/*
 * Binds the splash layout's views to typed fields, so callers can reach them without their own
 * lookups. Callers either inflate through one of the inflate overloads or pass an already inflated
 * view to bind. Both routes end in bind, which resolves each child id in turn and builds the
 * binding only when every one is found. The root itself is cast to LinearLayout and exposed both
 * through getRoot and as llRoot. A missing child aborts with a NullPointerException naming the
 * resource.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LinearLayout llChoose;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TVFocusTextView tvAgree;

  @NonNull
  public final TVFocusTextView tvExit;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TVFocusTextView tvPrivacyAgreement;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TVFocusTextView tvUserAgreement;

  /**
   * The constructor is private, so every instance comes from bind after all views have been
   * resolved.
   */
  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clRoot,
      @NonNull LinearLayout llChoose, @NonNull LinearLayout llInfo, @NonNull LinearLayout llRoot,
      @NonNull TVFocusTextView tvAgree, @NonNull TVFocusTextView tvExit, @NonNull TextView tvInfo,
      @NonNull TVFocusTextView tvPrivacyAgreement, @NonNull TextView tvTitle,
      @NonNull TVFocusTextView tvUserAgreement) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.llChoose = llChoose;
    this.llInfo = llInfo;
    this.llRoot = llRoot;
    this.tvAgree = tvAgree;
    this.tvExit = tvExit;
    this.tvInfo = tvInfo;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and is not attached, so the caller must place getRoot
    // itself, for example by passing it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment, and the view is added explicitly below
    // instead. If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup skip the constructor and jump to the error path,
    // while id still holds the view that was not found.
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = (ConstraintLayout) rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.ll_choose;
      LinearLayout llChoose = (LinearLayout) rootView.findViewById(id);
      if (llChoose == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = (LinearLayout) rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      // There is no lookup here because llRoot is the root view itself, so the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_agree;
      TVFocusTextView tvAgree = (TVFocusTextView) rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TVFocusTextView tvExit = (TVFocusTextView) rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = (TextView) rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      TVFocusTextView tvPrivacyAgreement = (TVFocusTextView) rootView.findViewById(id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TVFocusTextView tvUserAgreement = (TVFocusTextView) rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      return new ActivitySplashBinding((LinearLayout) rootView, clRoot, llChoose, llInfo, llRoot,
          tvAgree, tvExit, tvInfo, tvPrivacyAgreement, tvTitle, tvUserAgreement);
    }
    // getResourceName turns the recorded numeric id into its readable resource name for the
    // message. For example, if tv_exit was missing, the name ends in id/tv_exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
