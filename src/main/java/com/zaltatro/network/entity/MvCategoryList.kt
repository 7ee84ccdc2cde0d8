/*
 * Wraps the categories array of a category list response.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

data class MvCategoryList(
    @SerializedName("categories")
    var list: List<MvCategory>,
)
