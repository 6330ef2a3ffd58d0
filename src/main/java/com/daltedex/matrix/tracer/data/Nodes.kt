/*
 * Plain holders for traced elements. Each holder keeps its parent, so a record can carry its
 * enclosing element's id.
 */
package com.daltedex.matrix.tracer.data

/** A traced element; [parent] is the element that encloses it, or null at the top. */
open class Node(val id: String, val parent: Node?)

/** A screen; the record's duration is pauseTime - resumeTime. */
class PageNode(id: String, parent: Node?, val name: String, val startTime: Long, val endTime: Long,
               val resumeTime: Long, val pauseTime: Long, val timestamp: Long,
               val data: String?, val extra: String?) : Node(id, parent)

/**
 * An event on a page; eventType is free text, not one of the enums.
 */
class PageEventNode(id: String, parent: Node?, val eventType: String, val name: String,
                    val timestamp: Long, val data: String?, val extra: String?) : Node(id, parent)

/**
 * A tap on an element, with no time fields of its own.
 */
class ClickNode(id: String, parent: Node?, val name: String, val data: String?, val extra: String?)
    : Node(id, parent)

/**
 * A session-level event; parent is usually absent, though nothing enforces that.
 */
class SessionEventNode(id: String, parent: Node?, val eventType: String, val timestamp: Long,
                       val data: String?) : Node(id, parent)
