/*
 * Serializable per-event settings: an id plus enabled and full-log flags, both false by default.
 */
package com.solnerix.basekmmcore.userLogs

import kotlinx.serialization.Serializable

@Serializable
class EventLog {
	var id: String = ""
	var isEnabled: Boolean = false
	var isFullLog: Boolean = false
}
