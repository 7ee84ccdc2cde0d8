package com.zaltatro.cloudplayer.network.entity

import com.zaltatro.network.entity.IPage
import com.google.gson.annotations.SerializedName
import app.common.base.entity.BaseEntity

data class MediaInfoList(
    @SerializedName(alternate = ["mvInfos"], value = "songs") var list: List<MediaInfo>
) : BaseEntity, IPage {
    /**
     * Paging fields start at zero and carry no @SerializedName key.
     */
    override var total = 0
    override var pageSize = 0
    override var pageIndex = 0
}
