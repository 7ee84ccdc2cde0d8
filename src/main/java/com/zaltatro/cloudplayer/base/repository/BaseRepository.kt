package com.zaltatro.cloudplayer.base.repository

import android.util.Log
import com.zaltatro.network.Resp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * Runs API calls off the main thread; a failure comes back as an error Resp, never as a throw.
 */
open class BaseRepository {

    suspend fun <T> apiCall(context: CoroutineContext = Dispatchers.IO, block: suspend () -> Resp<T>): Resp<T> {
        return withContext(context) {
            try {
                block()
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }

    class ApiException(val code: Int, msg: String?) : Exception(msg) {

        fun <T> toResponse(): Resp<T> = Resp(code, message)

        companion object {
            /**
             * An HTTP error keeps its status code, an I/O failure is a network error, anything else
             * a plain failure.
             */
            fun build(e: Throwable): ApiException = when (e) {
                is HttpException -> ApiException(e.code(), e.message())
                is IOException -> ApiException(Resp.CODE_NETWORK_ERROR, e.message)
                else -> ApiException(Resp.CODE_FAILED, e.message)
            }
        }
    }
}
