/*
 * Message subscriber that also receives disconnect events.
 */
package com.solnerix.basekmmcore.storageservice

import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IStorageServiceSubscriber: IBaseMessageSubscriber {
    fun onDisconnect()
}
