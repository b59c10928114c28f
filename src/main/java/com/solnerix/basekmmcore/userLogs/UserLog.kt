/*
 * Serializable user-logging settings with default periods and a list of EventLog entries stored
 * under the key eventLogs.
 */
package com.solnerix.basekmmcore.userLogs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserLog {
	var isEnabled: Boolean = false
	var sendPeriod: Long = 60000
	var tickInterval: Long = 3000
	@SerialName("eventLogs")
	val events = ArrayList<EventLog>()
}
