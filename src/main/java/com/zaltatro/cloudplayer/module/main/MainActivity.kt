/*
 * Hosts the main screen and swaps a home fragment and a play-content fragment inside the
 * main_content container. initView shows the home fragment first and installs a global
 * focus-change logger. After that, each showContentFragment call rebuilds the container in one
 * fragment transaction. The activity keeps no saved instance state and ends the whole process when
 * it is destroyed.
 */
package com.zaltatro.cloudplayer.module.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import com.zaltatro.cloudplayer.base.ui.BaseActivity
import com.zaltatro.cloudplayer.module.main.home.HomeFragment
import com.zaltatro.cloudplayer.module.main.playcontent.PlayContentFragment
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.cloudplayer.utils.LogUtil
import app.screen.adapt.ScreenAdapter

class MainActivity : BaseActivity() {

    private var currentFragment = 0

    private var homeFragment: HomeFragment? = null

    private var playContentFragment: PlayContentFragment? = null

    override fun initData() {
        super.initData()

    }

    override fun initView() {
        showContentFragment(HOME_FRAGMENT)

        val decorView = window.decorView
        val viewTreeObserver = decorView.viewTreeObserver
        // Logs the old and new focused views under the "MainAcFocus" tag on every focus change
        // anywhere in the window.
        viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            LogUtil.d("oldFocus:    $oldFocus/nnewFocus:    $newFocus", "MainAcFocus")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the process, so nothing in memory survives this activity.
        System.exit(0)
    }

    @SuppressLint("RestrictedApi")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        ScreenAdapter.adapt(this, 1920f, true)
    }


    // Instance state is deliberately not saved.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Any playing content is always dropped, and the home fragment is hidden or replaced. For
     * example, PLAY_CONTENT_FRAGMENT while home is showing hides home and adds a new
     * PlayContentFragment. A later HOME_FRAGMENT call removes both and adds a fresh HomeFragment.
     * Any other value leaves the container with nothing visible.
     */
    fun showContentFragment(fragment: Int) {
        currentFragment = fragment

        val transaction = supportFragmentManager.beginTransaction()
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (playContentFragment != null) {
            transaction.remove(playContentFragment!!)
            playContentFragment = null
        }
        when (fragment) {
            HOME_FRAGMENT -> {
                if (homeFragment != null) {
                    transaction.remove(homeFragment!!)
                    homeFragment = null
                }
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.main_content, homeFragment!!)
                }
            }
            PLAY_CONTENT_FRAGMENT -> {
                playContentFragment = PlayContentFragment()
                transaction.add(R.id.main_content, playContentFragment!!)
            }
        }

        // Allows committing after the state is saved, since onSaveInstanceState keeps nothing.
        transaction.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    companion object {

        private const val HOME_FRAGMENT = 0
        private const val PLAY_CONTENT_FRAGMENT = 1

    }
}
