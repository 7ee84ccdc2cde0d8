/*
 * Extensions on Resp that act only when it succeeded with non-null data.
 */
package com.zaltatro.network

/**
 * 成功且 data 不为空时回调 success，否则回调 failed
 */
suspend inline fun <T> Resp<T>.dispatch(success: suspend (T) -> Unit, failed: (Int, String?) -> Unit) {
    val data = this.data
    if (this.isSuccess && data != null) {
        success(data)
    } else {
        failed(code, msg)
    }
}

inline fun <reified T : IPage> Resp<T>.setPage(page: Int): Resp<T> = apply {
    val data = this.data
    if (isSuccess && data != null) {
        data.page = page
        // pageSize takes the count actually returned; both writes do nothing where IPage's default
        // accessors are kept.
        data.pageSize = data.actualSize
    }
}
