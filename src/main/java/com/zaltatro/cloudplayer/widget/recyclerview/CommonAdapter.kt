/*
 * Base RecyclerView adapter over a mutable list, with one footer row always after the items.
 * Subclasses create the normal and footer holders, bind each item in convert and bind the footer
 * in footConvert.
 */
package com.zaltatro.cloudplayer.widget.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter with one normal row layout and one footer row after the last item.
 */
abstract class CommonAdapter<T>(
    protected val mContext: Context,
    private val mLayoutId: Int,
    private val mFootLayoutId: Int,
    private val mList: MutableList<T?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_FOOT = 1
    }

    abstract fun createNormalViewHolder(mContext: Context, parent: ViewGroup, mLayoutId: Int): RecyclerView.ViewHolder

    abstract fun createFootViewHolder(mContext: Context, parent: ViewGroup, mFootLayoutId: Int): RecyclerView.ViewHolder

    abstract fun convert(holder: RecyclerView.ViewHolder?, t: T?)

    abstract fun footConvert(holder: RecyclerView.ViewHolder?)

    /**
     * Positions below the list size are items and the position equal to it is the footer; e.g.
     * with 3 items, 0..2 are normal and 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int = if (position < mList.size) TYPE_NORMAL else TYPE_FOOT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_FOOT) createFootViewHolder(mContext, parent, mFootLayoutId)
        else createNormalViewHolder(mContext, parent, mLayoutId)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // convert can receive null, since the list holds T?.
        if (position < mList.size) convert(holder, mList[position]) else footConvert(holder)
    }

    /**
     * One more than the list, so an empty list still shows the footer alone.
     */
    override fun getItemCount(): Int = mList.size + 1

    fun clearList() {
        mList.clear()
        // After clearing, the footer remains as the only row.
        notifyDataSetChanged()
    }

    /**
     * The items are copied into the adapter's own list; the caller's list is not kept.
     */
    fun addDataList(list: List<T>) {
        // Appends after the existing items instead of replacing them.
        mList.addAll(list)
        notifyDataSetChanged()
    }
}
