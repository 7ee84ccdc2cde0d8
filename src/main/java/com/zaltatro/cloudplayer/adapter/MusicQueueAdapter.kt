/*
 * Binds a play queue into RecyclerView rows for a TV focus layout and marks the row whose song, or
 * for "mv" entries whose MV, matches the media PlayerMediaProvider currently holds. CommonAdapter
 * inflates the rows through the two create methods and then calls convert once per song, while the
 * footer binds nothing. Clicks on a row go to one OnItemClickListener. changeFocus is state shared
 * across binds: the first current row to be bound takes focus, and later binds skip that step
 * until the flag is set back to false from outside.
 */
package com.zaltatro.cloudplayer.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.cloudplayer.module.data.PlayerMediaProvider
import com.zaltatro.cloudplayer.network.entity.SongListData
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.cloudplayer.utils.LogUtil
import com.zaltatro.cloudplayer.utils.ViewUtil
import com.zaltatro.cloudplayer.widget.TVFocusConstraintLayout
import com.zaltatro.cloudplayer.widget.recyclerview.CommonAdapter

import app.image.transform.ImageUtils

class MusicQueueAdapter (context: Context?, list: List<SongListData>?) :
    CommonAdapter<SongListData>(context!!, R.layout.item_music_queue, R.layout.item_music_foot, list as MutableList<SongListData?>) {

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Set to true once a current row has requested focus, and never cleared inside this adapter.
     */
    var changeFocus = false

    /**
     * Ids are positions, so an id belongs to a slot and not to a song, and moving a song changes
     * its id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun createNormalViewHolder(mContext: Context, parent: ViewGroup, mLayoutId: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false)
        return NormalViewHolder(view)
    }

    override fun createFootViewHolder(mContext: Context, parent: ViewGroup, mFootLayoutId: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(mFootLayoutId, parent, false)
        return FootViewHolder(view)
    }

    inner class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var focusContent: TVFocusConstraintLayout = itemView.findViewById(R.id.content)
        var ivAvatar : ImageView = itemView.findViewById(R.id.iv_avatar)
        // The layout's avatar width, which rows other than the playing MV row get back on bind.
        val avatarWidth = ivAvatar.layoutParams.width
        var ivVip : ImageView = itemView.findViewById(R.id.iv_vip)
        var ivMv : ImageView = itemView.findViewById(R.id.iv_mv)
        var tvSongName : TextView = itemView.findViewById(R.id.tv_song_name)
        var tvSingerName : TextView = itemView.findViewById(R.id.tv_song_singer)
    }

    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun convert(holder: RecyclerView.ViewHolder?, song: SongListData?) {
        if(song == null) return
        // Assumes every holder passed here is a NormalViewHolder; a null holder fails at the !!
        // below.
        val normalViewHolder = holder as NormalViewHolder?
        normalViewHolder?.focusContent?.setOnClickListener {
            normalViewHolder.itemView.requestFocus()
            onItemClickListener?.onClick(song, normalViewHolder.adapterPosition)
        }
        normalViewHolder?.ivAvatar?.setOnClickListener {
            normalViewHolder.itemView.requestFocus()
            onItemClickListener?.onClick(song, normalViewHolder.adapterPosition)
        }
        normalViewHolder!!.focusContent.setOnFocusChangeListener { _, hasFocus ->
            LogUtil.d("hasFocus = $hasFocus" + "SongInfo s name = " + song.songName)
            // Every focus gain or loss calls the listener with a null song and position -1, so
            // listeners must accept null.
            onItemClickListener?.onClick(null, -1)
            normalViewHolder.tvSongName.setTextColor(mContext.resources.getColor(if(hasFocus) R.color.tv_focus else R.color.white))//焦点颜色
            normalViewHolder.tvSingerName.setTextColor(mContext.resources.getColor(if(hasFocus) R.color.tv_focus_50alpha else R.color.white_50alpha))//焦点颜色
        }

        val key = song.songId
        // With no current media the fallback is "0", so only a song whose songId is "0" would
        // match.
        val currentPlaySongId = PlayerMediaProvider.currentMediaInfo?.songId ?: "0"
        var isCurrentPlay = key == currentPlaySongId
        // Holders are recycled, so the width is reset first; otherwise a row once enlarged to
        // dp_185 would keep that size.
        ViewUtil.changeViewSize(normalViewHolder.avatarWidth.toFloat(), normalViewHolder.ivAvatar)
        if ("mv" == song.type) {
            val keyMvId = song.mvId
            val playMvId = PlayerMediaProvider.currentMediaInfo?.mvId ?: "0"
            // For "mv" entries only mvId decides, replacing the songId result: a matching songId
            // with a different mvId is not current.
            isCurrentPlay = keyMvId == playMvId
            if (isCurrentPlay)
                ViewUtil.changeViewSize(mContext.resources.getDimension(R.dimen.dp_185), normalViewHolder.ivAvatar)
        }
        normalViewHolder.focusContent.setBackgroundResource(if(isCurrentPlay) R.drawable.bg_quality_item else R.color.transparent)
        // Only the current row shows the avatar; every other row hides it and takes up no space.
        normalViewHolder.ivAvatar.visibility = if(isCurrentPlay) View.VISIBLE else View.GONE
        if(isCurrentPlay) {
            ImageUtils.loadRoundedWithCorners(
                mContext,
                ImageUtils.toSmallUrl(song.img),
                normalViewHolder.ivAvatar,
                16,
                0,
                16,
                0
            )
            if (!changeFocus) {
                normalViewHolder.focusContent.requestFocus()
                changeFocus = true
            }
        }
        normalViewHolder.tvSingerName.text = song.singerName
        normalViewHolder.tvSongName.text = song.songName
        // The VIP icon shows only when isVipSong is exactly 1.
        normalViewHolder.ivVip.visibility = if(1 == song.isVipSong) View.VISIBLE else View.GONE
        // The MV icon is hidden when mvId is empty or "0".
        normalViewHolder.ivMv.visibility = if(TextUtils.isEmpty(song.mvId) || song.mvId == "0") View.GONE else View.VISIBLE
    }

    override fun footConvert(holder: RecyclerView.ViewHolder?) {

    }

    interface OnItemClickListener {
        fun onClick(song: SongListData?, position: Int);
    }
}
