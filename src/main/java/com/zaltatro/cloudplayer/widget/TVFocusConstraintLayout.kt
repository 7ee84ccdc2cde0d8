package com.zaltatro.cloudplayer.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Row container for the remote's D-pad: focusable as a whole, its look follows the focused state
 * of its background selector.
 */
class TVFocusConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        isFocusable = true
    }
}
