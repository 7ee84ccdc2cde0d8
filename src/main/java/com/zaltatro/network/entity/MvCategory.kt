/*
 * A video category: a non-null id from category_id, plus an optional name.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

data class MvCategory(
    @SerializedName("category_id")
    var categoryId: String
) {
    @SerializedName("category_name")
    var categoryName: String? = null
}
