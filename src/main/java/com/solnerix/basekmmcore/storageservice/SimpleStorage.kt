/*
 * Storage that keeps saved items in its hash set, replacing an equal one with the newest.
 */
package com.solnerix.basekmmcore.storageservice

import kotlin.coroutines.CoroutineContext

class SimpleStorage<T>(storageID: Int, serviceThread: CoroutineContext, notifier: IStorageNotifier) :
		Storage<T>(storageID, serviceThread, notifier, useDefaultStorage = true)
