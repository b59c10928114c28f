/*
 * Service contract with a generic saveItem. DataReaderService treats a null result as unsaved and
 * moves on to its next fallback.
 */
package com.solnerix.basekmmcore.databaseservice

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor

interface IDatabaseService: IService {
    fun <T : Any> saveItem(item: T): Unit?
    override fun setProcessor(processor: IBaseMessageProcessor) = super.setProcessor(processor)
}
