/*
 * Gives typed access to the views of R.layout.fragment_music_play: several images, song text
 * fields, a lyric view and two included bars, each bar wrapped in its own binding. The inflate
 * overloads build the tree and pass it to bind. bind checks each required id in a fixed order,
 * binds each included bar as soon as it is found, and returns an immutable instance from the
 * private constructor. The root layout appears twice, as the private rootView behind getRoot and
 * as the public clRoot field, and both refer to one object.
 */
package com.zaltatro.cloudplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;
import com.zaltatro.cloudplayer.widget.TVLyricView;

public final class FragmentMusicPlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bgMask;

    /**
     * Not found by id; bind assigns the root itself here, so clRoot and getRoot() are the same
     * object in every instance.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ImageView ivAlbum;

    @NonNull
    public final ImageView ivMusicBackground;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final LinearLayout llMusicName;

    /**
     * tvActionBar and tvInfoBar hold bindings of included layouts, not views; reach their children
     * through those bindings' fields.
     */
    @NonNull
    public final LayoutActionBarBinding tvActionBar;

    @NonNull
    public final LayoutInfoBarBinding tvInfoBar;

    @NonNull
    public final TVLyricView tvLyric;

    @NonNull
    public final TextView tvSongAlbum;

    @NonNull
    public final TextView tvSongName;

    @NonNull
    public final TextView tvSongSinger;

    @NonNull
    public final TextView tvVipTip;

    /**
     * Typed as plain View, so a caller that needs a subclass must cast it.
     */
    @NonNull
    public final View vContent;

    /**
     * Private, so instances come only from bind, with each argument already checked non-null.
     */
    private FragmentMusicPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgMask,
            @NonNull ConstraintLayout clRoot, @NonNull ImageView ivAlbum,
            @NonNull ImageView ivMusicBackground, @NonNull ImageView ivVip,
            @NonNull LinearLayout llMusicName, @NonNull LayoutActionBarBinding tvActionBar,
            @NonNull LayoutInfoBarBinding tvInfoBar, @NonNull TVLyricView tvLyric,
            @NonNull TextView tvSongAlbum, @NonNull TextView tvSongName,
            @NonNull TextView tvSongSinger, @NonNull TextView tvVipTip, @NonNull View vContent) {
        this.rootView = rootView;
        this.bgMask = bgMask;
        this.clRoot = clRoot;
        this.ivAlbum = ivAlbum;
        this.ivMusicBackground = ivMusicBackground;
        this.ivVip = ivVip;
        this.llMusicName = llMusicName;
        this.tvActionBar = tvActionBar;
        this.tvInfoBar = tvInfoBar;
        this.tvLyric = tvLyric;
        this.tvSongAlbum = tvSongAlbum;
        this.tvSongName = tvSongName;
        this.tvSongSinger = tvSongSinger;
        this.tvVipTip = tvVipTip;
        this.vContent = vContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies the root's layout params; attaching happens by hand below when
        // asked, so both paths reach the same bind call.
        View root = inflater.inflate(R.layout.fragment_music_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Makes thirteen id lookups in a fixed order and sets id before each one, so a break leaves id
     * naming the first missing view. For example, if only tv_song_name is absent, every earlier
     * lookup succeeds, the break happens there, and the error names tv_song_name.
     */
    @NonNull
    public static FragmentMusicPlayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bg_mask;
            ImageView bgMask = rootView.findViewById(id);
            if (bgMask == null) {
                break missingId;
            }

            // This cast comes after the bg_mask lookup. A root of another type that lacks bg_mask
            // reports the missing id; otherwise the cast throws ClassCastException here, before
            // any later lookup.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.iv_album;
            ImageView ivAlbum = rootView.findViewById(id);
            if (ivAlbum == null) {
                break missingId;
            }

            id = R.id.iv_music_background;
            ImageView ivMusicBackground = rootView.findViewById(id);
            if (ivMusicBackground == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView ivVip = rootView.findViewById(id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.ll_music_name;
            LinearLayout llMusicName = rootView.findViewById(id);
            if (llMusicName == null) {
                break missingId;
            }

            id = R.id.tv_action_bar;
            View tvActionBar = rootView.findViewById(id);
            if (tvActionBar == null) {
                break missingId;
            }
            // Binding the bar right away means LayoutActionBarBinding.bind runs before tv_info_bar
            // and the remaining ids are checked.
            LayoutActionBarBinding binding_tvActionBar = LayoutActionBarBinding.bind(tvActionBar);

            id = R.id.tv_info_bar;
            View tvInfoBar = rootView.findViewById(id);
            if (tvInfoBar == null) {
                break missingId;
            }
            LayoutInfoBarBinding binding_tvInfoBar = LayoutInfoBarBinding.bind(tvInfoBar);

            id = R.id.tv_lyric;
            TVLyricView tvLyric = rootView.findViewById(id);
            if (tvLyric == null) {
                break missingId;
            }

            id = R.id.tv_song_album;
            TextView tvSongAlbum = rootView.findViewById(id);
            if (tvSongAlbum == null) {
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

            id = R.id.tv_vip_tip;
            TextView tvVipTip = rootView.findViewById(id);
            if (tvVipTip == null) {
                break missingId;
            }

            id = R.id.v_content;
            View vContent = rootView.findViewById(id);
            if (vContent == null) {
                break missingId;
            }

            // The root is cast again here; it is the same object already in clRoot, so both fields
            // get one reference.
            return new FragmentMusicPlayBinding((ConstraintLayout) rootView, bgMask, clRoot,
                    ivAlbum, ivMusicBackground, ivVip, llMusicName, binding_tvActionBar,
                    binding_tvInfoBar, tvLyric, tvSongAlbum, tvSongName, tvSongSinger, tvVipTip,
                    vContent);
        }
        // Turns the failing int id into its "package:id/entry" name and throws
        // NullPointerException, so bind never returns an instance with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
