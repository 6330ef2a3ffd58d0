/*
 * Turns tracer tree nodes into flat record objects stamped with the session ID, the current Clock
 * time and the Tracer origin. Page and page-event conversions walk up the parent chain to the
 * nearest qualifying PageNode and store its id as the parent reference. Click and session-event
 * conversions copy node fields directly.
 */
package com.daltedex.matrix.tracer.data

import com.daltedex.matrix.tracer.Tracer
import com.daltedex.matrix.tracer.util.Clock
import com.daltedex.matrix.tracer.util.TracerLog

/**
 * The walk stops at the first PageNode ancestor, or ends null if none exists. It returns null when
 * that ancestor has this page's id, so a page is never its own parent. pauseTime minus resumeTime
 * is passed through unclamped.
 */
fun PageNode.toPageRecord(sessionId: String, target: Target = Target.PAGE_TRANSFOR): PageRecord? {
    var curParent: Node? = parent

    while (curParent != null && curParent !is PageNode) {
        curParent = curParent.parent
    }
    if (this.id == curParent?.id) {
        TracerLog.e("Tracer", "id same")
        return null
    }

    return PageRecord(this.id
            , Type.PAGE
            , PageSubType.FULL_SCREEN_PAGE
            , this.name
            , Clock.currentTime()
            , sessionId
            , this.startTime
            , this.endTime
            , pauseTime - resumeTime
            , Tracer.getInstance().origin
            , target.name
            , this.timestamp
            , curParent?.id
            , data
            , extra
    )
}

/**
 * Unlike toPageRecord this never returns null; with no qualifying ancestor the parent id is simply
 * null.
 */
fun PageEventNode.toEventRecord(sessionId: String): PageEventRecord {
    var curParent: Node? = parent

    // nearest enclosing page whose name differs from this node's
    while (curParent != null && (curParent !is PageNode || curParent.name == this.name)) {
        curParent = curParent.parent
    }

    return PageEventRecord(this.id
            , eventType
            , name
            , Clock.currentTime()
            , sessionId
            , Tracer.getInstance().origin
            , this.timestamp
            , curParent?.id
            , this.data
            , this.extra
    )
}

/**
 * Two record fields stay null, and both Clock time and system wall-clock millis are recorded.
 */
fun ClickNode.toClickRecord(sessionId: String): ClickRecord {
    return ClickRecord(id
            , sessionId
            , null
            , null
            , name
            , data
            , extra
            , Clock.currentTime()
            , System.currentTimeMillis()
    )
}


fun SessionEventNode.toSessionEventRecord(sessionId: String): SessionEventRecord {
    return SessionEventRecord(this.id
            , eventType
            , Clock.currentTime()
            , sessionId
            , this.timestamp
            , Tracer.getInstance().origin.name
            , this.data
    )
}
