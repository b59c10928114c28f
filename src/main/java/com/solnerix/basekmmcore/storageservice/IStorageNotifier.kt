/*
 * Notifies listeners of keyed server data items and of storage initialization.
 */
package com.solnerix.basekmmcore.storageservice

import com.solnerix.basekmmcore.INotifier

interface IStorageNotifier: INotifier {
    fun <T> fireServerData(key: String, item: MessageItem<T>)
    fun storageWasInit()
}
