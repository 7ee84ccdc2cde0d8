package com.zaltatro.cloudplayer.network.entity

import com.zaltatro.network.entity.IPage
import f.d.a.w.c_2
import f.f.a.f.a

data class MediaInfoList(
    @c_2(alternate = ["mvInfos"], value = "songs") var list: List<MediaInfo>
) : a, IPage {
    /**
     * Paging fields start at zero and carry no c_2 key.
     */
    override var total = 0
    override var pageSize = 0
    override var pageIndex = 0
}
