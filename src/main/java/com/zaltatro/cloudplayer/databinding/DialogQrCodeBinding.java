/*
 * Typed access to the dialog_qr_code layout: the same title, rows and buttons as the choose
 * dialog, plus an ImageView. inflate builds the tree, and bind resolves seven required children by
 * id and passes them, with the LinearLayout root, to the private constructor. The first null
 * lookup ends binding with a NullPointerException naming that id.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

public final class DialogQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  /**
   * The image is found through R.id.iv_qr_cord; the field name follows that id.
   */
  @NonNull
  public final ImageView ivQrCord;

  @NonNull
  public final LinearLayout llChoose;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final TVFocusTextView tvCancel;

  @NonNull
  public final TVFocusTextView tvConfirm;

  @NonNull
  public final TVFocusTextView tvKnow;

  private DialogQrCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle,
      @NonNull ImageView ivQrCord, @NonNull LinearLayout llChoose, @NonNull LinearLayout llConfirm,
      @NonNull TVFocusTextView tvCancel, @NonNull TVFocusTextView tvConfirm,
      @NonNull TVFocusTextView tvKnow) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.ivQrCord = ivQrCord;
    this.llChoose = llChoose;
    this.llConfirm = llConfirm;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvKnow = tvKnow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the caller adds the root wherever it
    // wants.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given; the parent only supplies layout
    // params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and id is reassigned before each findViewById. After a
    // break it names the view that was not found, e.g. R.id.tv_cancel when only that view is
    // missing.
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.iv_qr_cord;
      ImageView ivQrCord = rootView.findViewById(id);
      if (ivQrCord == null) {
        break missingId;
      }

      id = R.id.ll_choose;
      LinearLayout llChoose = rootView.findViewById(id);
      if (llChoose == null) {
        break missingId;
      }

      id = R.id.ll_confirm;
      LinearLayout llConfirm = rootView.findViewById(id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TVFocusTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TVFocusTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TVFocusTextView tvKnow = rootView.findViewById(id);
      if (tvKnow == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new DialogQrCodeBinding((LinearLayout) rootView, dialogTitle, ivQrCord, llChoose,
          llConfirm, tvCancel, tvConfirm, tvKnow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
