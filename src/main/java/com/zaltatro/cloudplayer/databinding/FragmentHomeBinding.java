/*
 * Gives typed access to the views of R.layout.fragment_home, so callers avoid repeated lookups.
 * Either inflate overload builds the tree and passes it to bind, or a caller passes an existing
 * tree straight to bind. bind resolves each required id, wraps the included no-network section in
 * its own binding, and only then calls the private constructor. Every field is final and set once,
 * and getRoot returns the same object that was bound.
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
import com.zaltatro.cloudplayer.widget.AutoWebView;
import com.zaltatro.cloudplayer.widget.TVFocusTextView;

public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvDevice;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvLine;

    @NonNull
    public final TVFocusTextView tvPrivacyAgreement;

    @NonNull
    public final TVFocusTextView tvUserAgreement;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvVersionName;

    /**
     * Holds a binding of the included section rather than a raw View, so its children are reached
     * through viewNoNetwork's own fields.
     */
    @NonNull
    public final LayoutNoNetworkBinding viewNoNetwork;

    @NonNull
    public final AutoWebView webCloudPlayer;

    /**
     * Private, so bind is the only way to get an instance, and every argument has already been
     * checked non-null there.
     */
    private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDevice,
            @NonNull TextView tvDeviceName, @NonNull TextView tvLine,
            @NonNull TVFocusTextView tvPrivacyAgreement, @NonNull TVFocusTextView tvUserAgreement,
            @NonNull TextView tvVersion, @NonNull TextView tvVersionName,
            @NonNull LayoutNoNetworkBinding viewNoNetwork, @NonNull AutoWebView webCloudPlayer) {
        this.rootView = rootView;
        this.tvDevice = tvDevice;
        this.tvDeviceName = tvDeviceName;
        this.tvLine = tvLine;
        this.tvPrivacyAgreement = tvPrivacyAgreement;
        this.tvUserAgreement = tvUserAgreement;
        this.tvVersion = tvVersion;
        this.tvVersionName = tvVersionName;
        this.viewNoNetwork = viewNoNetwork;
        this.webCloudPlayer = webCloudPlayer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the tree with no parent and leaves it detached, so the root gets no layout params
     * from a container; the caller must attach getRoot() itself.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the parent is used only to build the root's layout params; the
        // addView below does any attaching, and both paths end in the same bind call.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each of the nine ids in a fixed order and sets id before each lookup, so the first
     * null breaks out of the labeled block with id naming that view. If every lookup succeeds, the
     * block returns, so the code after it runs only when a view is missing.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_device;
            TextView tvDevice = rootView.findViewById(id);
            if (tvDevice == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = rootView.findViewById(id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_line;
            TextView tvLine = rootView.findViewById(id);
            if (tvLine == null) {
                break missingId;
            }

            id = R.id.tv_privacy_agreement;
            TVFocusTextView tvPrivacyAgreement = rootView.findViewById(id);
            if (tvPrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.tv_user_agreement;
            TVFocusTextView tvUserAgreement = rootView.findViewById(id);
            if (tvUserAgreement == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = rootView.findViewById(id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tv_version_name;
            TextView tvVersionName = rootView.findViewById(id);
            if (tvVersionName == null) {
                break missingId;
            }

            id = R.id.view_no_network;
            View viewNoNetwork = rootView.findViewById(id);
            if (viewNoNetwork == null) {
                break missingId;
            }
            // The included section is bound as soon as it is found, so LayoutNoNetworkBinding.bind
            // runs before web_cloud_player is looked up.
            LayoutNoNetworkBinding binding_viewNoNetwork = LayoutNoNetworkBinding.bind(viewNoNetwork);

            id = R.id.web_cloud_player;
            AutoWebView webCloudPlayer = rootView.findViewById(id);
            if (webCloudPlayer == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only here, after every lookup succeeded; a root of
            // another type throws ClassCastException instead of the missing-id message.
            return new FragmentHomeBinding((ConstraintLayout) rootView, tvDevice, tvDeviceName,
                    tvLine, tvPrivacyAgreement, tvUserAgreement, tvVersion, tvVersionName,
                    binding_viewNoNetwork, webCloudPlayer);
        }
        // getResourceName turns the int id into a "package:type/entry" name, so a missing tv_line
        // gives a message ending in ":id/tv_line". Throwing here means bind never returns an
        // instance with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
