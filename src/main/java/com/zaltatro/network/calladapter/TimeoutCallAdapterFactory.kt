/*
 * Sets the timeout from the Timeout annotation on each Call returned by an annotated Retrofit
 * service method. Retrofit calls get once per method, and a null result leaves that method to
 * later factories.
 */
package com.zaltatro.network.calladapter

import androidx.annotation.Keep
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

@Keep
class TimeoutCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (CallAdapter.Factory.getRawType(returnType) != Call::class.java) {
            return null
        }
        val timeoutAnn = annotations.firstOrNull { it is Timeout } as? Timeout

        timeoutAnn ?: return null

        // Passing this makes Retrofit skip this factory, so the lookup cannot loop back here; the
        // next adapter supplies the response body type.
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations)

        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType(): Type {
                return delegate.responseType()
            }

            override fun adapt(call: Call<Any>): Call<Any> {
                // For example, value 10 with unit SECONDS sets a ten-second limit on this call
                // before it is returned.
                call.timeout().timeout(timeoutAnn.value, timeoutAnn.unit)
                return call
            }
        }
    }

    companion object {
        fun create(): TimeoutCallAdapterFactory {
            return TimeoutCallAdapterFactory()
        }
    }
}
