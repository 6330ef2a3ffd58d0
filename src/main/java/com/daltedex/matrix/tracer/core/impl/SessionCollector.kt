/*
 * onTotalSessionStart caches the configured session ID and stamps the start time, and
 * onTotalSessionEnd sends that ID's stored record as SESSION. The start call must run first,
 * because end reads the cached ID.
 */
package com.daltedex.matrix.tracer.core.impl

import com.daltedex.matrix.tracer.Tracer
import com.daltedex.matrix.tracer.core.ISessionCollect
import com.daltedex.matrix.tracer.data.SessionStore

class SessionCollector : ISessionCollect {
    companion object {
        var mSessionId = ""
    }

    override fun onTotalSessionEnd() {
        DataSender.onDataSend("SESSION", SessionStore.getRecord(mSessionId).toMap())
    }

    override fun onTotalSessionStart() {
        mSessionId = Tracer.getTraceConfig().sessionID
        SessionStore.markSessionStart(System.currentTimeMillis())
    }
}
