/*
 * Wraps the action bar layout so callers reach its thirteen child views through final fields
 * instead of repeated lookups. Both inflate overloads end in bind, which searches the inflated
 * tree once per id in a fixed order and hands every found view to the private constructor, so an
 * instance exists only when all thirteen views were found. The root must be a ConstraintLayout,
 * and getRoot returns that same view.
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

public final class LayoutActionBarBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same View object that bind received,
   * cast to ConstraintLayout.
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

  /**
   * Found by id under the root like the other children; because findViewById also checks the view
   * it is called on, this is the root itself if the root carries this id, otherwise a nested
   * layout.
   */
  @NonNull
  public final ConstraintLayout llActionBar;

  @NonNull
  public final TextView playerCurrentTime;

  @NonNull
  public final KGSeekBar playerSeeker;

  @NonNull
  public final TextView playerTotalTime;

  /**
   * Private so that bind is the only way to build an instance; it stores the references as given
   * with no further checks, relying on bind to have rejected nulls.
   */
  private LayoutActionBarBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater gets no container to build layout params from, so the root's
    // layout_ attributes are not applied until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root rather
    // than the parent; the parent still lets the inflater build layout params from the root's
    // layout_ attributes.
    View root = inflater.inflate(R.layout.layout_action_bar, parent, false);
    if (attachToParent) {
      // Attaching here instead of inside inflate keeps root pointing at the inflated view, which
      // bind needs as the ConstraintLayout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, and each findViewById result is cast to the declared
      // local type, so a view with the right id but another class fails with ClassCastException
      // rather than the missing-view error.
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

      // Reached only when all thirteen lookups returned non-null; the root cast throws
      // ClassCastException if the bound view is not a ConstraintLayout.
      return new LayoutActionBarBinding((ConstraintLayout) rootView, ivFavourite, ivMode, ivMv,
          ivMvQuality, ivNext, ivPrev, ivQueue, ivSongQuality, ivToggle, llActionBar,
          playerCurrentTime, playerSeeker, playerTotalTime);
    }
    // Example: if iv_mode is absent, id still holds R.id.iv_mode, getResourceName yields a name of
    // the form package:id/iv_mode, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
