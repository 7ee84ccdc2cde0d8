/*
 * Holds the two favorite command strings and a marker annotation, kept at runtime, for value
 * parameters and fields.
 */
package com.zaltatro.cloudplayer.network.api.param

class ApiParam {
    companion object {
        const val FAVORITE_CMD_ADD = "add"
        const val FAVORITE_CMD_DEL = "del"
    }

    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FavoriteCmd
}
