/*
 * Fixed tags that the tracer's nodes and records carry.
 */
package com.daltedex.matrix.tracer.data

enum class Type { PAGE }

enum class PageSubType { FULL_SCREEN_PAGE }

enum class Target { PAGE_TRANSFOR }

/** Where records come from; its name goes into session-event records. */
enum class Origin { APP }
