package com.zaltatro.network.entity

import f.d.a.w.SerializedName

/**
 * Read from the JSON array under the categories key.
 */
data class MvCategoryList(
    @SerializedName("categories")
    var list: List<MvCategory>,
)
