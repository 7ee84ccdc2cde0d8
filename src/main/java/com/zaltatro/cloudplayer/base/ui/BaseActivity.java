/*
 * Base activity that fixes the startup order: onCreate sets the layout from getLayoutId, then
 * calls initView and then initData, so subclasses supply only the id and their setup.
 */
package com.zaltatro.cloudplayer.base.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 设置布局
     */
    private void setContentLayout() {
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {

    }
}
