/*
 * Storage that never adds to its item set, so it only tracks the latest item and notifies.
 */
package com.solnerix.basekmmcore.storageservice

import kotlin.coroutines.CoroutineContext

class ProxyStorage<T>(storageID: Int, serviceThread: CoroutineContext, notifier: IStorageNotifier) :
		Storage<T>(storageID, serviceThread, notifier, useDefaultStorage = false)
