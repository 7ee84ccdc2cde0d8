/*
 * Builds the fragment view through a view binding class found by reflection on the subclass's
 * first type argument. It calls that class's static inflate method and caches the root in
 * mRootView, as BaseFragment does.
 */
package com.zaltatro.cloudplayer.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseViewBindingVMFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseVMFragment<VM> {

    @NonNull
    public VB mViewBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // The first type argument of the subclass is the generated binding class
            Type superClass = getClass().getGenericSuperclass();
            // The subclass must extend this class directly with concrete type arguments, or the
            // cast to ParameterizedType fails. For example, Foo extends
            // BaseViewBindingVMFragment<FooBinding, FooVM> yields FooBinding.
            Class<VB> vbClass = (Class<VB>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            try {
                Method method = vbClass.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // The method is static, so the receiver is null; attachToParent false leaves
                // attaching the view to the fragment.
                mViewBinding = (VB) method.invoke(null, getLayoutInflater(), container, false);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            mRootView = mViewBinding.getRoot();
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            // A cached root may still be attached to an earlier container, and a view that has a
            // parent cannot be added elsewhere, so it is detached first.
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
