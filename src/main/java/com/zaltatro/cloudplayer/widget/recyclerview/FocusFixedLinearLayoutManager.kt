/*
 * Keeps focus inside the list when RecyclerView's own focus search fails, returning a view chosen
 * by position arithmetic instead. onFocusSearchFailed calls the superclass only as a gate, then
 * takes the focused child's adapter position and the key direction through getNextViewPos,
 * getOffset and hitBorder. With the span count fixed at 1, every offset is 0 or ±1, and each ±1
 * step is reported as crossing a border, so the target is always the focused position and focus
 * stays where it is.
 */
package com.zaltatro.cloudplayer.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class FocusFixedLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    ) {
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    /**
     * Moves by the direction's offset unless hitBorder rejects the step; for example, from 5 with
     * FOCUS_DOWN in a vertical list the offset is 1, hitBorder returns true, and the result stays
     * 5.
     */
    private fun getNextViewPos(fromPos: Int, direction: Int): Int {
        val offset: Int = getOffset(direction)
        return if (hitBorder(fromPos, offset)) fromPos else fromPos + offset
    }

    /**
     * Axes swap with orientation: the step along the list is a whole span and the step across it
     * is one item. Directions not listed, such as FOCUS_FORWARD, give 0 and leave the position
     * unchanged.
     */
    private fun getOffset(direction: Int): Int {
        val spanCount: Int = getSpanCount()
        val orientation = orientation
        if (orientation == VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                return -1
            } else if (direction == View.FOCUS_UP) {
                return -spanCount
            } else if (direction == View.FOCUS_RIGHT) {
                return 1
            } else if (direction == View.FOCUS_DOWN) {
                return spanCount
            }
        } else if (orientation == HORIZONTAL) {
            if (direction == View.FOCUS_LEFT) {
                return -spanCount
            } else if (direction == View.FOCUS_UP) {
                return -1
            } else if (direction == View.FOCUS_RIGHT) {
                return spanCount
            } else if (direction == View.FOCUS_DOWN) {
                return 1
            }
        }
        return 0
    }

    private fun hitBorder(from: Int, offset: Int): Boolean {
        val spanCount: Int = getSpanCount()
        // A single step is checked against the column, from % spanCount; with spanCount 1 the
        // column is 0, so offset 1 gives 1 and offset -1 gives -1, both outside [0, 1).
        if (abs(offset) == 1) {
            val next = from % spanCount + offset
            if (next < 0 || next >= spanCount) {
                return true
            }
        } else {
            // Offsets other than one step never count as leaving the border
            val next = from + offset
            if (next < 0 && next >= spanCount) {
                return true
            }
        }
        return false
    }

    private fun getSpanCount(): Int {
        return 1
    }

    override fun onFocusSearchFailed(
        focused: View,
        focusDirection: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): View? {
        // A null result from the superclass ends the search with null; a non-null result is
        // discarded and replaced below.
        super.onFocusSearchFailed(focused, focusDirection, recycler, state)
            ?: return null
        // Reads the layout manager's focusedChild rather than the focused argument; the non-null
        // assertion throws if no child holds focus.
        val focusedPos: Int = getPosition(focusedChild!!)
        val nextViewPos: Int = getNextViewPos(focusedPos, focusDirection)
        return findViewByPosition(nextViewPos)
    }
}
