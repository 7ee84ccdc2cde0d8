/*
 * One page of videos; Gson reads the list from either the mvs key or the mvInfos key.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

data class MvList(
    @SerializedName(value = "mvs", alternate = ["mvInfos"])
    var list: List<Mv>,
) : IPage {
    override var pageIndex: Int = 0
    override var pageSize: Int = 0
    override var total: Int = 0
}
