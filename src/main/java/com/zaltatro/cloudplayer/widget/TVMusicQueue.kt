/*
 * Shows the current play queue as a focusable vertical list with a loading overlay and an
 * empty-state view, and reports user actions to one TVMusicQueueActionListener. Each constructor
 * wires the list in initViews. Later, setMediaData fills the adapter from MediaQueueListProvider
 * and scrolls to the playing item. Item clicks pass the song and its position, scroll-state
 * changes pass (null, -1), and empty-view taps pass (null, -2).
 */
package com.zaltatro.cloudplayer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.cloudplayer.adapter.MusicQueueAdapter
import com.zaltatro.cloudplayer.module.data.MediaQueueListProvider
import com.zaltatro.cloudplayer.module.data.PlayerMediaProvider
import com.zaltatro.cloudplayer.network.entity.SongListData
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.cloudplayer.widget.loading.CommonLoadingView
import com.zaltatro.cloudplayer.widget.recyclerview.FocusFixedLinearLayoutManager

class TVMusicQueue : ConstraintLayout {

    /**
     * A null context fails here with a NullPointerException before anything is inflated.
     */
    constructor(context: Context?) : super(context!!) {
        initViews(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initViews(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initViews(attrs)
    }

    private var tvFocusRecyclerView: RecyclerView? = null

    private var lastVisibleItem = 0
    private var pageSize = 30
    private var loadingView: CommonLoadingView? = null
    private var mLoadSongDataListener: TVMusicQueueActionListener? = null

    private var musicQueueAdapter: MusicQueueAdapter? = null

    fun getQueueAdapter(): MusicQueueAdapter? {
        return musicQueueAdapter
    }

    var loadSongDataListener: TVMusicQueueActionListener?
        get() = mLoadSongDataListener
        set(loadSongData) {
            this.mLoadSongDataListener = loadSongData
        }

    fun notifyDataSetChanged() {
        musicQueueAdapter?.notifyDataSetChanged()
    }

    private fun initViews(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_music_queue, this)
        tvFocusRecyclerView =
            rootView.findViewById<RecyclerView>(R.id.rv_queue)
        loadingView = rootView.findViewById<CommonLoadingView>(R.id.loading_view)
        tvFocusRecyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // layoutManager is declared further down, but Kotlin runs every property initializer
        // before the constructor body that calls initViews, so it already exists here.
        tvFocusRecyclerView?.layoutManager =
            layoutManager
        tvFocusRecyclerView?.itemAnimator = null
        musicQueueAdapter = MusicQueueAdapter(context, ArrayList<SongListData>())
        // Stable ids let RecyclerView match unchanged rows across notifyDataSetChanged instead of
        // rebinding every one.
        musicQueueAdapter?.setHasStableIds(true)
        tvFocusRecyclerView?.adapter = musicQueueAdapter


        tvFocusRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires on every state change, including the return to idle, so one scroll reaches
                // the listener more than once.
                mLoadSongDataListener?.onClickItem(null, -1)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }


        })

        musicQueueAdapter?.setOnItemClickListener(object : MusicQueueAdapter.OnItemClickListener {
            override fun onClick(song: SongListData?, position: Int) {
                mLoadSongDataListener?.onClickItem(song, position)
            }

        })

        val emptyView = rootView.findViewById<View>(R.id.view_queue_empty)
        emptyView.setOnClickListener {
            mLoadSongDataListener?.onClickItem(null, -2)
        }

    }

    var layoutManager: FocusFixedLinearLayoutManager =
        FocusFixedLinearLayoutManager(context)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared on detach so no callbacks reach the host afterwards; a reattached view needs the
        // listener set again.
        mLoadSongDataListener = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // Shown each time the view is revealed and hidden only by setMediaData, so data must
            // be loaded after making the queue visible.
            loadingView?.visibility = VISIBLE
        }
    }

    fun setMediaData() {
        loadingView?.visibility =
            GONE
        val mediaPlayQueue =
            MediaQueueListProvider.getInstance().getMediaList()
        musicQueueAdapter?.clearList()
        musicQueueAdapter?.addDataList(mediaPlayQueue)
        musicQueueAdapter?.changeFocus = false
        // The last matching position wins, and 0 is the default. For example, with types song, mv,
        // song and the playing songId equal to the third item's, the result is 2. mv items compare
        // mvId, other items compare songId, and with no current media the id is compared against
        // "0".
        val index = mediaPlayQueue.foldIndexed(0) { index, acc, mediaResult ->
            when (mediaResult.type) {
                "mv" -> {
                    if (mediaResult.mvId == PlayerMediaProvider.currentMediaInfo?.mvId ?: "0")
                        index
                    else
                        acc
                }
                else -> {
                    if (mediaResult.songId == PlayerMediaProvider.currentMediaInfo?.songId ?: "0")
                        index
                    else
                        acc
                }
            }
        }

        // Offset 0 puts the playing item at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(index, 0)

    }


}
