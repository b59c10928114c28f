/*
 * Contract for a service that accepts raw message strings for processing, can start add-classes
 * processing on request, and can be closed.
 */
package com.solnerix.basekmmcore.datareaderservice

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor

interface IDataReaderService: IService {
    fun startProcessAddClasses()
    fun addDataToProcess(data: String)
    fun close()

    override fun setProcessor(processor: IBaseMessageProcessor) = super.setProcessor(processor)
}
