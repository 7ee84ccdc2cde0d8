/*
 * Binds a footer item layout that has no child views to expose, only its ConstraintLayout root.
 * inflate creates the view and passes it to bind, which just wraps the root. Unlike the other
 * bindings it performs no id lookups, so its only failures are a null or wrongly typed root.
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

import java.util.Objects;

public final class ItemMusicFootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemMusicFootBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicFootBinding inflate(@NonNull LayoutInflater inflater) {
    // The footer is inflated with no parent, so its layout_ attributes are not applied until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done explicitly below; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_music_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicFootBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this null check is the only guard: a null rootView throws
    // NullPointerException with the message "rootView", and a non-ConstraintLayout root throws
    // ClassCastException in the cast below.
    Objects.requireNonNull(rootView, "rootView");
    return new ItemMusicFootBinding((ConstraintLayout) rootView);
  }
}
