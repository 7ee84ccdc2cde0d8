/*
 * Typed access to the dialog_vip_tip layout: a title and a content TextView, two LinearLayout rows
 * and three TVFocusTextView buttons under a LinearLayout root. inflate creates the tree, and bind
 * resolves all seven children by id in declaration order and builds the holder. A missing child
 * aborts with a NullPointerException carrying its resource name.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class DialogVipTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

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

  private DialogVipTipBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogContent,
      @NonNull TextView dialogTitle, @NonNull LinearLayout llChoose,
      @NonNull LinearLayout llConfirm, @NonNull TVFocusTextView tvCancel,
      @NonNull TVFocusTextView tvConfirm, @NonNull TVFocusTextView tvKnow) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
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
  public static DialogVipTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached, and the root gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_tip, parent, false);
    // The view is attached here instead of by the inflater; with attachToParent true the parent
    // must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipTipBinding bind(@NonNull View rootView) {
    int id;
    // If any findViewById returns null, control breaks out to the code after the block with id set
    // to the view that failed. dialog_content is checked first, so when both it and dialog_title
    // are absent, the error names dialog_content.
    missingId: {
      id = R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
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

      return new DialogVipTipBinding((LinearLayout) rootView, dialogContent, dialogTitle, llChoose,
          llConfirm, tvCancel, tvConfirm, tvKnow);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
