/*
 * Flat, immutable rows built from nodes. They carry the session id, so each record stands alone
 * once it leaves the tracer.
 */
package com.daltedex.matrix.tracer.data

/** [time] is when the record was made; [parentId] is the enclosing page's id, or null. */
class PageRecord(val id: String, val type: Type, val subType: PageSubType, val name: String,
                 val time: Long, val sessionId: String, val startTime: Long, val endTime: Long,
                 val duration: Long, val origin: Origin, val target: String, val timestamp: Long,
                 val parentId: String?, val data: String?, val extra: String?)

/**
 * Like PageRecord, but without the duration or the type fields.
 */
class PageEventRecord(val id: String, val eventType: String, val name: String, val time: Long,
                      val sessionId: String, val origin: Origin, val timestamp: Long,
                      val parentId: String?, val data: String?, val extra: String?)

/** The converters leave [pageId] and [pageName] null. */
class ClickRecord(val id: String, val sessionId: String, val pageId: String?, val pageName: String?,
                  val name: String, val data: String?, val extra: String?, val time: Long,
                  val timestamp: Long)

/**
 * origin is held as text, not as Origin, so it goes into the map unchanged.
 */
class SessionEventRecord(val id: String, val eventType: String, val time: Long,
                         val sessionId: String, val timestamp: Long, val origin: String,
                         val data: String?) {
    /**
     * Numbers become decimal strings and keys use snake_case. For example, time 1500 gives "time"
     * to "1500". A null data is kept as a null value under "data", not dropped.
     */
    fun toMap(): Map<String, String?> = mapOf("id" to id, "event_type" to eventType,
            "time" to time.toString(), "session_id" to sessionId,
            "timestamp" to timestamp.toString(), "origin" to origin, "data" to data)
}
