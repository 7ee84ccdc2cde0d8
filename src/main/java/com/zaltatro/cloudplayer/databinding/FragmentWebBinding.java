/*
 * Binds the web layout: a back control, a title TextView and an AutoWebView inside a
 * ConstraintLayout root. inflate creates the tree and passes the root to bind. bind looks up the
 * three children in order and builds the binding only when all are present; otherwise it throws
 * with the missing id's resource name. The fields are final and fixed once bind returns.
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
import com.zaltatro.cloudplayer.widget.AutoWebView;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TVFocusTextView tvBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AutoWebView webView;

  private FragmentWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull TVFocusTextView tvBack, @NonNull TextView tvTitle, @NonNull AutoWebView webView) {
    this.rootView = rootView;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without parent-derived layout params; the caller must add
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false yields layout params suited to that parent; the
    // addView below then attaches, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order tv_back, tv_title, web_view decides which id is reported; e.g. if tv_back is found
    // and tv_title is not, the block breaks with id = R.id.tv_title and web_view is never looked
    // up.
    missingId: {
      id = R.id.tv_back;
      TVFocusTextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      AutoWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentWebBinding((ConstraintLayout) rootView, tvBack, tvTitle, webView);
    }
    // The message carries the full resource name, so a missing view is reported as package:id/name
    // rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
