package com.zaltatro.cloudplayer.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Icon button for the remote's D-pad. With a focus drawable set, it shows that drawable while
 * focused and the normal one otherwise; without one, images set directly stay as they are.
 */
class TVFocusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var mNormalDrawable: Drawable? = null
    private var mFocusDrawable: Drawable? = null

    init {
        isFocusable = true
    }

    fun setNormalDrawable(drawable: Drawable?) {
        mNormalDrawable = drawable
        updateDrawable()
    }

    fun setFocusDrawable(drawable: Drawable?) {
        mFocusDrawable = drawable
        updateDrawable()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        updateDrawable()
    }

    private fun updateDrawable() {
        if (mFocusDrawable == null) {
            return
        }
        setImageDrawable(if (isFocused) mFocusDrawable else mNormalDrawable)
    }
}
