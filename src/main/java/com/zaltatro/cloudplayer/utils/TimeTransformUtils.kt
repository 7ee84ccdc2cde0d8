/*
 * Formats a count of seconds as zero-padded mm:ss, e.g. 125 becomes 02:05. Minutes never roll into
 * hours, so 3725 gives 62:05.
 */
package com.zaltatro.cloudplayer.utils

object TimeTransformUtils {

    fun toProgress(position: Int): String {

        val stringBuffer = StringBuilder()
        val minute = position / 60
        val second = position % 60
        if (minute < 10) {
            stringBuffer.append(0)
        }
        stringBuffer.append(minute).append(":")
        if (second < 10) {
            stringBuffer.append(0)
        }
        stringBuffer.append(second)
        return stringBuffer.toString()

    }

}
