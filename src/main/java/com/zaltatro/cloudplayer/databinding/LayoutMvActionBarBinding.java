/*
 * Holds typed references to the thirteen child views of the layout_mv_action_bar layout, including
 * the buttons, the seek bar and the two time labels, so callers reach them without repeated
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind finds
 * each view by ID and passes them all to the private constructor, and it can also be called
 * directly on a tree inflated elsewhere. All fields are final and set once, so a binding always
 * refers to the tree it was built from.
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
import com.zaltatro.cloudplayer.widget.KGSeekBar;
import com.zaltatro.cloudplayer.widget.TVFocusImageView;

public final class LayoutMvActionBarBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot; bind casts the passed view to ConstraintLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TVFocusImageView ivFavourite;

  @NonNull
  public final TVFocusImageView ivMode;

  @NonNull
  public final TVFocusImageView ivMv;

  @NonNull
  public final TVFocusImageView ivMvQuality;

  @NonNull
  public final TVFocusImageView ivNext;

  @NonNull
  public final TVFocusImageView ivPrev;

  @NonNull
  public final TVFocusImageView ivQueue;

  @NonNull
  public final TVFocusImageView ivSongQuality;

  @NonNull
  public final TVFocusImageView ivToggle;

  @NonNull
  public final ConstraintLayout llActionBar;

  @NonNull
  public final TextView playerCurrentTime;

  @NonNull
  public final KGSeekBar playerSeeker;

  @NonNull
  public final TextView playerTotalTime;

  /**
   * Private so every instance comes from bind, which has already checked that each argument was
   * found and is non-null.
   */
  private LayoutMvActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TVFocusImageView ivFavourite, @NonNull TVFocusImageView ivMode,
      @NonNull TVFocusImageView ivMv, @NonNull TVFocusImageView ivMvQuality,
      @NonNull TVFocusImageView ivNext, @NonNull TVFocusImageView ivPrev,
      @NonNull TVFocusImageView ivQueue, @NonNull TVFocusImageView ivSongQuality,
      @NonNull TVFocusImageView ivToggle, @NonNull ConstraintLayout llActionBar,
      @NonNull TextView playerCurrentTime, @NonNull KGSeekBar playerSeeker,
      @NonNull TextView playerTotalTime) {
    this.rootView = rootView;
    this.ivFavourite = ivFavourite;
    this.ivMode = ivMode;
    this.ivMv = ivMv;
    this.ivMvQuality = ivMvQuality;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.ivQueue = ivQueue;
    this.ivSongQuality = ivSongQuality;
    this.ivToggle = ivToggle;
    this.llActionBar = llActionBar;
    this.playerCurrentTime = playerCurrentTime;
    this.playerSeeker = playerSeeker;
    this.playerTotalTime = playerTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMvActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params are not applied and the view is not attached,
    // so the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMvActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is
    // forced off here and done by addView below instead. Passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_mv_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing ID throws while the view is already in the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutMvActionBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the ID to id before its lookup, so a break leaves id holding the first
    // missing one. Lookups stop at the first failure: if iv_mv is absent, iv_mv_quality and the
    // later IDs are never searched.
    missingId: {
      id = R.id.iv_favourite;
      TVFocusImageView ivFavourite = rootView.findViewById(id);
      if (ivFavourite == null) {
        break missingId;
      }

      id = R.id.iv_mode;
      TVFocusImageView ivMode = rootView.findViewById(id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.iv_mv;
      TVFocusImageView ivMv = rootView.findViewById(id);
      if (ivMv == null) {
        break missingId;
      }

      id = R.id.iv_mv_quality;
      TVFocusImageView ivMvQuality = rootView.findViewById(id);
      if (ivMvQuality == null) {
        break missingId;
      }

      id = R.id.iv_next;
      TVFocusImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      TVFocusImageView ivPrev = rootView.findViewById(id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.iv_queue;
      TVFocusImageView ivQueue = rootView.findViewById(id);
      if (ivQueue == null) {
        break missingId;
      }

      id = R.id.iv_song_quality;
      TVFocusImageView ivSongQuality = rootView.findViewById(id);
      if (ivSongQuality == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      TVFocusImageView ivToggle = rootView.findViewById(id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.ll_action_bar;
      ConstraintLayout llActionBar = rootView.findViewById(id);
      if (llActionBar == null) {
        break missingId;
      }

      id = R.id.player_current_time;
      TextView playerCurrentTime = rootView.findViewById(id);
      if (playerCurrentTime == null) {
        break missingId;
      }

      id = R.id.player_seeker;
      KGSeekBar playerSeeker = rootView.findViewById(id);
      if (playerSeeker == null) {
        break missingId;
      }

      id = R.id.player_total_time;
      TextView playerTotalTime = rootView.findViewById(id);
      if (playerTotalTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the root cast happens here,
      // after the lookups.
      return new LayoutMvActionBarBinding((ConstraintLayout) rootView, ivFavourite, ivMode, ivMv,
          ivMvQuality, ivNext, ivPrev, ivQueue, ivSongQuality, ivToggle, llActionBar,
          playerCurrentTime, playerSeeker, playerTotalTime);
    }
    // Runs only after a break and turns the failing ID into its resource name for the message;
    // getResourceName throws Resources.NotFoundException instead if the ID is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
