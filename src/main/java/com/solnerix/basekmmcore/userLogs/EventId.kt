/*
 * Wraps an event identifier string as its own inline value type.
 */
package com.solnerix.basekmmcore.userLogs

@JvmInline
value class EventId(val id: String)
