/*
 * Fragment base that inflates its layout through data binding instead of the plain inflate in
 * BaseFragment, while keeping the view model that BaseVMFragment creates in onCreate.
 */
package com.zaltatro.cloudplayer.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel;

public abstract class BaseDataBindVMFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseVMFragment<VM> {

    private DB binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls return the cached root, so the binding keeps pointing at
        // the first view tree.
        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            binding.setLifecycleOwner(this);
            mRootView = binding.getRoot();
        }
        return mRootView;
    }
}
