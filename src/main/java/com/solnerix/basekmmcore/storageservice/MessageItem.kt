/*
 * Pairs a storage's previous and newly saved item with optional JSON text.
 */
package com.solnerix.basekmmcore.storageservice

data class MessageItem<T>(var oldState: T? = null, var newState: T? = null) {
	var json: String? = null
}
