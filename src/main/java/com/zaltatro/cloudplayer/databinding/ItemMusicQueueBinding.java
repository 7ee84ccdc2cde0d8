/*
 * Binds a queue item layout whose root is a TVFocusConstraintLayout. It exposes an avatar, an MV
 * icon, a VIP icon and song name and singer texts. inflate creates the item and passes the root to
 * bind. bind takes the root itself as the content field and then looks up the five child views. It
 * builds the binding only if all five exist.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVFocusConstraintLayout;

public final class ItemMusicQueueBinding implements ViewBinding {
  @NonNull
  private final TVFocusConstraintLayout rootView;

  /**
   * content is the same object as the root returned by getRoot, so changes through either
   * reference affect one view.
   */
  @NonNull
  public final TVFocusConstraintLayout content;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivMv;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvSongSinger;

  private ItemMusicQueueBinding(@NonNull TVFocusConstraintLayout rootView,
      @NonNull TVFocusConstraintLayout content, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivMv, @NonNull ImageView ivVip, @NonNull TextView tvSongName,
      @NonNull TextView tvSongSinger) {
    this.rootView = rootView;
    this.content = content;
    this.ivAvatar = ivAvatar;
    this.ivMv = ivMv;
    this.ivVip = ivVip;
    this.tvSongName = tvSongName;
    this.tvSongSinger = tvSongSinger;
  }

  @Override
  @NonNull
  public TVFocusConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the item's layout_ attributes are not applied, which matters when the row
    // is later placed in a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the row layout params for that parent without
    // attaching it; addView below attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_music_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicQueueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    TVFocusConstraintLayout content = (TVFocusConstraintLayout) rootView;

    // This cast runs before any lookup, so a root that is not a TVFocusConstraintLayout fails with
    // ClassCastException before any missing child can be reported.
    int id;
    // The lookups go avatar, mv, vip, song name, singer; the first one that returns null is the id
    // reported, e.g. R.id.iv_vip if the avatar and MV icons exist but the VIP icon does not.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_mv;
      ImageView ivMv = rootView.findViewById(id);
      if (ivMv == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = rootView.findViewById(id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_song_singer;
      TextView tvSongSinger = rootView.findViewById(id);
      if (tvSongSinger == null) {
        break missingId;
      }

      // rootView is cast again here and passed as both rootView and content, which is why the two
      // fields refer to the same view.
      return new ItemMusicQueueBinding((TVFocusConstraintLayout) rootView, content, ivAvatar, ivMv,
          ivVip, tvSongName, tvSongSinger);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
