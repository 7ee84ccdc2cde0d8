/*
 * Binds the info bar layout, exposing a close button of type TVFocusImageView and three text views
 * through final fields. Callers either inflate the layout through one of the inflate overloads or
 * hand an already inflated tree to bind; in both cases bind resolves the four ids beneath the root
 * and builds the instance only when all of them are present.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusImageView;

public final class LayoutInfoBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TVFocusImageView ivClose;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvUserName;

  private LayoutInfoBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TVFocusImageView ivClose, @NonNull TextView tvDevice, @NonNull TextView tvDeviceName,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvDevice = tvDevice;
    this.tvDeviceName = tvDeviceName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the inflated root; when attachToParent is set, the
    // root is added to parent afterwards in a separate step.
    View root = inflater.inflate(R.layout.layout_info_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoBarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported if several are missing: iv_close
      // is checked first and tv_user_name last.
      id = R.id.iv_close;
      TVFocusImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = rootView.findViewById(id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // All four lookups succeeded at this point; the root must itself be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new LayoutInfoBarBinding((ConstraintLayout) rootView, ivClose, tvDevice, tvDeviceName,
          tvUserName);
    }
    // id still names the view whose lookup failed, so the resource name, such as
    // package:id/tv_device, tells which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
