/*
 * Adds a view model to BaseFragment: createViewModel runs in onCreate, before the view is made and
 * before the first onResume calls initView and initData, so both can use getViewModel.
 */
package com.zaltatro.cloudplayer.base.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel;

public abstract class BaseVMFragment<VM extends BaseViewModel> extends BaseFragment {

    private VM viewModel;

    @NonNull
    public VM getViewModel() {
        return viewModel;
    }

    /**
     * 创建该Fragment使用的VM
     *
     * @return VM
     */
    public abstract VM createViewModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
    }
}
