package com.zaltatro.cloudplayer.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text button for the remote's D-pad: focusable, its look follows the focused state of its
 * background and text colour selectors.
 */
class TVFocusTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        isFocusable = true
    }
}
