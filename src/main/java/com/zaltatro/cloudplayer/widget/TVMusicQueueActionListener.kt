/*
 * Host callbacks for paged queue loading and for queue click or scroll events.
 */
package com.zaltatro.cloudplayer.widget

import com.zaltatro.cloudplayer.network.entity.SongListData

interface TVMusicQueueActionListener {

    fun onLoadSongData(page: Int, size: Int)

    fun onClickItem(mediaInfo: SongListData?, index: Int)
}
