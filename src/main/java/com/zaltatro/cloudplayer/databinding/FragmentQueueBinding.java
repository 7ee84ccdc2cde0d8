/*
 * Binds the queue layout, a ConstraintLayout root holding a RecyclerView and a TextView. inflate
 * creates the view tree and passes the root to bind. bind resolves both children by id before
 * building the binding, so callers either get both views or a NullPointerException that names the
 * missing id.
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

public final class FragmentQueueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvQueue;

  @NonNull
  public final TextView tvList;

  private FragmentQueueBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvQueue, @NonNull TextView tvList) {
    this.rootView = rootView;
    this.rvQueue = rvQueue;
    this.tvList = tvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the explicit addView below is the only attach; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // rv_queue is looked up first, so if both views are missing the message names rv_queue; if
    // only tv_list is missing, id holds R.id.tv_list when the block is left.
    missingId: {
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

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentQueueBinding((ConstraintLayout) rootView, rvQueue, tvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
