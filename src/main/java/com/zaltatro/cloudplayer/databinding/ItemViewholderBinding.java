/*
 * Binds a generic item layout with a FrameLayout root wrapping a TVFocusConstraintLayout named
 * content and a name TextView. inflate creates the item and passes the root to bind. bind finds
 * content and tv_name by id and builds the binding only when both exist. Unlike the queue item,
 * content here is found by lookup rather than taken from the root, so content and the root are
 * separate fields.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusConstraintLayout;

public final class ItemViewholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TVFocusConstraintLayout content;

  @NonNull
  public final TextView tvName;

  private ItemViewholderBinding(@NonNull FrameLayout rootView,
      @NonNull TVFocusConstraintLayout content, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.content = content;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // The item is created detached, with no parent to turn its layout_ attributes into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives parent-appropriate layout params; the
    // explicit addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewholderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // content is looked up before tv_name, so if both are missing only R.id.content is reported;
    // if just tv_name is missing, id holds R.id.tv_name at the break.
    missingId: {
      id = R.id.content;
      TVFocusConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout and throws ClassCastException
      // otherwise, even after both children were found.
      return new ItemViewholderBinding((FrameLayout) rootView, content, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
