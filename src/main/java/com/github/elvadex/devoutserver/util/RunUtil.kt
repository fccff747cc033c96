/*
 * Turns failures into null results and measures elapsed time on a monotonic clock. safe prints the
 * stack trace of any throwable before returning null, and silent returns null with no output. The
 * timeSafe variants pair those results with the duration.
 */
package com.github.elvadex.devoutserver.util

import kotlin.time.Duration
import kotlin.time.TimeSource

fun <T> safe(run: () -> T): T? {
    return try {
        run.invoke()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
fun <T> silent(run: () -> T): T? {
    return try {
        run.invoke()
    } catch (e: Throwable) {
        null
    }
}

/**
 * 测算板块运行的时间
 */
fun time(times: Int = 1, exec: () -> Unit): Duration {
    val timeMark = TimeSource.Monotonic.markNow()
    // The duration covers all runs together rather than an average, and zero times runs nothing.
    repeat(times) {
        exec.invoke()
    }
    return timeMark.elapsedNow()
}

/**
 * 测算板块运行的时间
 * @return 包含返回结果以及时间元组
 */
fun <R> time(exec: () -> R): Pair<R, Duration> {
    val timeMark = TimeSource.Monotonic.markNow()
    val result = exec.invoke()
    return result to timeMark.elapsedNow()
}

/**
 * 测算板块运行的时间（启用异常捕获）
 * @return 包含返回结果以及时间元组
 */
fun <R> timeSafe(exec: () -> R): Pair<R?, Duration> {
    val timeMark = TimeSource.Monotonic.markNow()
    // A failure still yields a duration, measured up to the point where the throwable was caught.
    val result = safe(exec)
    return result to timeMark.elapsedNow()
}

/**
 * 测算板块运行的时间（启用异常捕获）
 * @return 包含返回结果以及时间元组
 */
fun <R> timeSafeSilent(exec: () -> R): Pair<R?, Duration> {
    val timeMark = TimeSource.Monotonic.markNow()
    val result = silent(exec)
    return result to timeMark.elapsedNow()
}
