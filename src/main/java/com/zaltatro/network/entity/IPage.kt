/*
 * Paging counters shared by list results: page index, size and total.
 */
package com.zaltatro.network.entity

interface IPage {
    var pageIndex: Int
    var pageSize: Int
    var total: Int
}
