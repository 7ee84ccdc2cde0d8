package com.zaltatro.cloudplayer.utils

import android.view.View

object ViewUtil {

    /**
     * Sets the view's width in pixels and lays it out again.
     */
    fun changeViewSize(width: Float, view: View) {
        view.layoutParams?.let {
            it.width = width.toInt()
            view.layoutParams = it
        }
    }
}
