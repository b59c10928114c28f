/*
 * Stub database service that signals storage init as soon as it is built and returns null from
 * every saveItem call.
 */
package com.solnerix.basekmmcore.databaseservice

import com.solnerix.basekmmcore.storageservice.IStorageNotifier

internal class EmptyDBService(notifier: IStorageNotifier): IEmptyDBService {
    init { notifier.storageWasInit() }

    override fun <T : Any> saveItem(item: T): Unit? = null
}
