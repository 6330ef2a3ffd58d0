/*
 * Keeps one process-wide tracer, holding the record origin and the caller's TraceConfig, which
 * data classes such as SessionStore reach through the companion.
 */
package com.daltedex.matrix.tracer

import com.daltedex.matrix.tracer.data.Origin

/** Supplied by the tracer's caller: the current session id and where finished records go. */
interface TraceConfig {
    val sessionID: String

    /**
     * data may be null, and its values may be null too; the signature matches the map type that
     * SessionEventRecord.toMap produces.
     */
    fun onUsageRecord(key: String, path: String, data: Map<String, String?>?)
}

class Tracer private constructor(val origin: Origin, private val config: TraceConfig) {
    companion object {
        /**
         * lateinit, so getInstance or getTraceConfig before init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: Tracer

        /** Must be called once, before any session or record is made. */
        @JvmStatic
        fun init(config: TraceConfig, origin: Origin) {
            // A second call replaces the tracer, and later lookups see the new origin and config.
            instance = Tracer(origin, config)
        }

        fun getInstance(): Tracer = instance

        fun getTraceConfig(): TraceConfig = instance.config
    }
}
