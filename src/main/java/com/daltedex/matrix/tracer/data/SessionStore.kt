/*
 * Keeps the current session's start time and turns it into a session-event record when asked.
 */
package com.daltedex.matrix.tracer.data

import com.daltedex.matrix.tracer.Tracer
import com.daltedex.matrix.tracer.util.Clock

/** Holds the current session's start time; its record carries it as the timestamp. */
object SessionStore {
    /**
     * Stays 0 until markSessionStart is called, so a record made earlier carries timestamp 0.
     */
    private var startTime = 0L

    fun markSessionStart(ms: Long) {
        startTime = ms
    }

    /**
     * id serves as both the record id and the session id. time is the moment of the call. Tracer
     * must already be initialised.
     */
    fun getRecord(id: String): SessionEventRecord = SessionEventRecord(id, "SESSION",
            Clock.currentTime(), id, startTime, Tracer.getInstance().origin.name, null)
}
