/*
 * Binds the play-content layout to typed fields. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up five required child views and keeps them in final public
 * fields, so callers need no further lookups. The root must be a ConstraintLayout. The constructor
 * is private and only bind calls it, after every lookup has succeeded, so every binding holds
 * non-null views, and a missing view stops construction with an exception naming its resource.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVMusicQueue;

public final class FragmentPlayContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clVolumeControl;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final ProgressBar pbVolume;

  @NonNull
  public final FrameLayout playContent;

  @NonNull
  public final TVMusicQueue tvMusicQueue;

  private FragmentPlayContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVolumeControl, @NonNull ImageView ivVolume,
      @NonNull ProgressBar pbVolume, @NonNull FrameLayout playContent,
      @NonNull TVMusicQueue tvMusicQueue) {
    this.rootView = rootView;
    this.clVolumeControl = clVolumeControl;
    this.ivVolume = ivVolume;
    this.pbVolume = pbVolume;
    this.playContent = playContent;
    this.tvMusicQueue = tvMusicQueue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received; this is the view a fragment or parent should
    // display.
    return rootView;
  }

  @NonNull
  public static FragmentPlayContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without attaching; attaching happens explicitly below, and attachToParent true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_play_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so whichever lookup returns null, the break leaves id
    // naming that view; e.g. if cl_volume_control and iv_volume are found but pb_volume is not, id
    // ends as R.id.pb_volume and later lookups are skipped.
    missingId: {
      id = R.id.cl_volume_control;
      ConstraintLayout clVolumeControl = rootView.findViewById(id);
      if (clVolumeControl == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = rootView.findViewById(id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.pb_volume;
      ProgressBar pbVolume = rootView.findViewById(id);
      if (pbVolume == null) {
        break missingId;
      }

      id = R.id.play_content;
      FrameLayout playContent = rootView.findViewById(id);
      if (playContent == null) {
        break missingId;
      }

      id = R.id.tv_music_queue;
      TVMusicQueue tvMusicQueue = rootView.findViewById(id);
      if (tvMusicQueue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a ConstraintLayout.
      return new FragmentPlayContentBinding((ConstraintLayout) rootView, clVolumeControl, ivVolume,
          pbVolume, playContent, tvMusicQueue);
    }
    // getResourceName gives the id in package:type/entry form, so the message ends with something
    // like ":id/pb_volume".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
