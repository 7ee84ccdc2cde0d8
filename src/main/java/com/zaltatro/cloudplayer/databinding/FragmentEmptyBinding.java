/*
 * Typed access to the fragment_empty layout, whose two children are included layouts. bind finds
 * each include root by id, wraps it in that layout's own binding class, and then holds both
 * bindings with the ConstraintLayout root. A missing include root raises a NullPointerException
 * naming its id.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;

public final class FragmentEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding, not a view; its own fields reach the views inside the included
   * layout.
   */
  @NonNull
  public final LayoutEmptyViewBinding clEmptyView;

  @NonNull
  public final LayoutInfoBarBinding tvInfoBar;

  private FragmentEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyViewBinding clEmptyView, @NonNull LayoutInfoBarBinding tvInfoBar) {
    this.rootView = rootView;
    this.clEmptyView = clEmptyView;
    this.tvInfoBar = tvInfoBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_empty_view;
      View clEmptyView = rootView.findViewById(id);
      if (clEmptyView == null) {
        break missingId;
      }
      // Binding happens here, before tv_info_bar is looked up, so this nested binding is built
      // even if the second include turns out to be missing.
      LayoutEmptyViewBinding binding_clEmptyView = LayoutEmptyViewBinding.bind(clEmptyView);

      id = R.id.tv_info_bar;
      View tvInfoBar = rootView.findViewById(id);
      if (tvInfoBar == null) {
        break missingId;
      }
      LayoutInfoBarBinding binding_tvInfoBar = LayoutInfoBarBinding.bind(tvInfoBar);

      return new FragmentEmptyBinding((ConstraintLayout) rootView, binding_clEmptyView,
          binding_tvInfoBar);
    }
    // Reached only by a break, with id set to the include root that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
