/*
 * Binds the music queue layout: a content ConstraintLayout, a CommonLoadingView, a RecyclerView, a
 * TextView and a plain View, each held in a final field. The inflate overloads inflate the layout
 * and pass its root to bind, which resolves the five ids under that root and either builds the
 * binding or throws an exception naming the first id not found.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.loading.CommonLoadingView;

public final class LayoutMusicQueueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id beneath the root, separately from rootView, which stays reachable only through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout clQueueContent;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final RecyclerView rvQueue;

  @NonNull
  public final TextView tvList;

  /**
   * Declared as plain View, so a view of any class carrying this id satisfies bind.
   */
  @NonNull
  public final View viewQueueEmpty;

  private LayoutMusicQueueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clQueueContent, @NonNull CommonLoadingView loadingView,
      @NonNull RecyclerView rvQueue, @NonNull TextView tvList, @NonNull View viewQueueEmpty) {
    this.rootView = rootView;
    this.clQueueContent = clQueueContent;
    this.loadingView = loadingView;
    this.rvQueue = rvQueue;
    this.tvList = tvList;
    this.viewQueueEmpty = viewQueueEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMusicQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMusicQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the inflated root as the return value while
    // still applying its layout_ attributes through the parent.
    View root = inflater.inflate(R.layout.layout_music_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMusicQueueBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Order matters only for the error: cl_queue_content is checked first, so it is the one
      // named if several ids are missing.
      id = R.id.cl_queue_content;
      ConstraintLayout clQueueContent = rootView.findViewById(id);
      if (clQueueContent == null) {
        break missingId;
      }

      id = R.id.loading_view;
      CommonLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_queue;
      RecyclerView rvQueue = rootView.findViewById(id);
      if (rvQueue == null) {
        break missingId;
      }

      id = R.id.tv_list;
      TextView tvList = rootView.findViewById(id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.view_queue_empty;
      View viewQueueEmpty = rootView.findViewById(id);
      if (viewQueueEmpty == null) {
        break missingId;
      }

      return new LayoutMusicQueueBinding((ConstraintLayout) rootView, clQueueContent, loadingView,
          rvQueue, tvList, viewQueueEmpty);
    }
    // getResourceName turns the int id back into its full name, for example package:id/rv_queue
    // when the RecyclerView is absent, which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
