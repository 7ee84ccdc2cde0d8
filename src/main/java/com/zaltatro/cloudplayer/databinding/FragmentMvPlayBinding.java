/*
 * Binds R.layout.fragment_mv_play, a ConstraintLayout holding a GLSurfaceView, two included bars
 * and a content view, to typed fields. inflate builds the tree and passes it to bind. bind checks
 * four ids in order and wraps each included bar in its own binding as soon as it is found. clRoot
 * and the private root behind getRoot are one object.
 */
package com.zaltatro.cloudplayer.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.tv.R;

public final class FragmentMvPlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final GLSurfaceView surfaceView;

    @NonNull
    public final LayoutMvActionBarBinding tvActionBar;

    @NonNull
    public final LayoutMvInfoBarBinding tvInfoBar;

    @NonNull
    public final View vContent;

    private FragmentMvPlayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRoot, @NonNull GLSurfaceView surfaceView,
            @NonNull LayoutMvActionBarBinding tvActionBar,
            @NonNull LayoutMvInfoBarBinding tvInfoBar, @NonNull View vContent) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.surfaceView = surfaceView;
        this.tvActionBar = tvActionBar;
        this.tvInfoBar = tvInfoBar;
        this.vContent = vContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMvPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMvPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only the root's layout params; the addView below does the attaching,
        // so both paths reach bind.
        View root = inflater.inflate(R.layout.fragment_mv_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is stored before its lookup, so breaking out leaves id at the first missing view.
     * For example, if surfaceView is found but tv_action_bar is not, the message names
     * tv_action_bar and neither included binding is created.
     */
    @NonNull
    public static FragmentMvPlayBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // before any id is checked.
        ConstraintLayout clRoot = (ConstraintLayout) rootView;

        int id;
        missingId: {
            id = R.id.surfaceView;
            GLSurfaceView surfaceView = rootView.findViewById(id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv_action_bar;
            View tvActionBar = rootView.findViewById(id);
            if (tvActionBar == null) {
                break missingId;
            }
            LayoutMvActionBarBinding binding_tvActionBar = LayoutMvActionBarBinding.bind(tvActionBar);

            id = R.id.tv_info_bar;
            View tvInfoBar = rootView.findViewById(id);
            if (tvInfoBar == null) {
                break missingId;
            }
            LayoutMvInfoBarBinding binding_tvInfoBar = LayoutMvInfoBarBinding.bind(tvInfoBar);

            id = R.id.v_content;
            View vContent = rootView.findViewById(id);
            if (vContent == null) {
                break missingId;
            }

            return new FragmentMvPlayBinding((ConstraintLayout) rootView, clRoot, surfaceView,
                    binding_tvActionBar, binding_tvInfoBar, vContent);
        }
        // Turns the int id into its "package:id/entry" name for the exception message, so bind
        // never returns with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
