/*
 * Runtime-retained annotation on a service method, giving a per-call timeout as a unit and an
 * amount.
 */
package com.zaltatro.network.calladapter

import androidx.annotation.Keep
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Keep
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Timeout(val unit: TimeUnit, val value: Long)
