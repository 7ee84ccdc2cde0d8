/*
 * Paged data contract; page and pageSize read 0 and ignore writes unless overridden.
 */
package com.zaltatro.network

interface IPage {
    var page: Int
        get() = 0
        set(value) {}
    var pageSize: Int
        get() = 0
        set(value) {}

    /**
     * 获取实际数量
     */
    val actualSize: Int
}
