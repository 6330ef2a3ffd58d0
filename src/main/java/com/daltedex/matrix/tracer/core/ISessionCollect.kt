/*
 * Callbacks for the start and end of a whole session.
 */
package com.daltedex.matrix.tracer.core

interface ISessionCollect {
    fun onTotalSessionStart()

    fun onTotalSessionEnd()
}
