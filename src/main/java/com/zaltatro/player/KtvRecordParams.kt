/*
 * Holds a recording target path plus recording options, whose initial values are 0, -1 or null
 * until set.
 */
package com.zaltatro.player

data class KtvRecordParams(var recordFilePath: String) {
    var startRecordMs = 0L
    var preferRecordDeviceType = -1
    var recordContextType = -1
    var recordFormat = -1
    var oneKeyFilePath: String? = null

    override fun toString(): String = "KtvRecordParams { recordFilePath: $recordFilePath, " +
        "startRecordMs: $startRecordMs, preferRecordDeviceType: $preferRecordDeviceType, " +
        "recordContextType: $recordContextType, recordFormat: $recordFormat, " +
        "oneKeyFilePath: $oneKeyFilePath }"

    /**
     * Equality and the hash use only recordFilePath, so two params with the same path but
     * different options compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KtvRecordParams) return false
        if (recordFilePath != other.recordFilePath) return false
        return true
    }

    override fun hashCode() = recordFilePath.hashCode()
}
