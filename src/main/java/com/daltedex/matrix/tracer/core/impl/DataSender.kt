/*
 * Logs each path with its data map, then forwards both under a fixed key to the configured
 * usage-record callback.
 */
package com.daltedex.matrix.tracer.core.impl

import com.daltedex.matrix.tracer.Tracer
import com.daltedex.matrix.tracer.util.TracerLog

class DataSender {
    companion object {
        fun onDataSend(path: String, data: Map<String, String?>?, extra: String = "") {
            TracerLog.e("Tracer$extra", "$path $data")
            Tracer.getTraceConfig().onUsageRecord("usage_ubt", path, data)
        }
    }
}
