/*
 * Gson-mapped records for one music video and its tags. Annotated keys name the JSON fields, and
 * properties without an annotation use their own names.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Mv(
    @SerializedName("mv_id")
    var mvId: String,
) {
    @SerializedName("mv_img")
    var mvImg: String? = null
    @SerializedName("mv_name")
    var mvName: String? = null
    @SerializedName("singer_name")
    var singerName: String? = null
    @SerializedName("singer_id")
    var singerId: String? = null
    @SerializedName("accompany_id")
    var accompanyId: String? = null
    /**
     * The JSON key is formSource in camel case, unlike the snake_case keys around it.
     */
    @SerializedName("formSource")
    var fromSource: String? = null
    @SerializedName("from_source_id")
    var fromSourceId: String? = null
    @SerializedName("play_count")
    var playCount: Int = 0
    @SerializedName("playable_code")
    var playableCode: Int = 0
    /**
     * No annotation, so Gson reads this from a key named intro.
     */
    var intro: String? = null
    @SerializedName("duration")
    var duration: Int = 0
    @SerializedName("song_id")
    var songId: String? = null
    @SerializedName("author_name")
    var authorName: String? = null
    /**
     * Also unannotated, so it is read from an offset key.
     */
    var offset: Int = 0
    @SerializedName("tags")
    var tagsList: List<Tags>? = null

    /**
     * Tags is Serializable while Mv itself is not, so Mv cannot go through Java serialization.
     */
    data class Tags(
        @SerializedName("tag_id")
        var tagId: String,
    ) : Serializable {
        @SerializedName("parent_id")
        var parentId: String? = null
        @SerializedName("tag_name")
        var tagName: String? = null
        @SerializedName("is_publish")
        var isPublish: String? = null
    }

}
