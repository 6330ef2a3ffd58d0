/*
 * One source of wall-clock milliseconds for the tracer.
 */
package com.daltedex.matrix.tracer.util

object Clock {
    fun currentTime(): Long = System.currentTimeMillis()
}
