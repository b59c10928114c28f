/*
 * Type for the stub database service, adding nothing beyond the IDatabaseService contract.
 */
package com.solnerix.basekmmcore.databaseservice

import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor

interface IEmptyDBService: IDatabaseService {
    override fun setProcessor(processor: IBaseMessageProcessor) = super.setProcessor(processor)
}
