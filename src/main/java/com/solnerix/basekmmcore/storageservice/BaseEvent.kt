/*
 * Mutable holder for one optional item, null by default.
 */
package com.solnerix.basekmmcore.storageservice

data class BaseEvent<T>(var item: T? = null)
