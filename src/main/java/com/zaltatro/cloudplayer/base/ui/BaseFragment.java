/*
 * Base fragment that inflates its layout once and reuses it. It defers initView and initData to
 * the first onResume, and isLoaded makes them run once per fragment instance.
 */
package com.zaltatro.cloudplayer.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.screen.adapt.ScreenAdapter;

public abstract class BaseFragment extends Fragment {

    public View mRootView = null;
    private boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so state set on it survives when the
        // fragment's view is recreated.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), getLayoutId(), null);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes skip setup, so initView must not rely on being called again.
        if (!isLoaded) {
            isLoaded = true;
            initView();
            initData();
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
    }

    public void resetUI() {
        ScreenAdapter.adapt(getActivity(),1920.0F,true);
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener, View... views) {
        // The views come as varargs; a call with none does nothing.
        for (View view : views) {
            view.setOnKeyListener(onKeyListener);
        }
    }
}
