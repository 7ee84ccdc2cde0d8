package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson fills list from the songs array; the paging fields are outside equality.
 */
data class SongInfoList(
    @SerializedName("songs")
    var list: List<SongInfo>,
) : IPage {

    override var pageIndex: Int = 0

    override var pageSize: Int = 0

    override var total: Int = 0
}
