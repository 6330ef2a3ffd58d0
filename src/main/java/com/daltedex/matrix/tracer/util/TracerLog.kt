/*
 * Sends tracer errors to the Android error log.
 */
package com.daltedex.matrix.tracer.util

import android.util.Log

object TracerLog {
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
