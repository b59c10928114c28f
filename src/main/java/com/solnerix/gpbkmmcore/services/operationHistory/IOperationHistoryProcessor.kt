/*
 * Message processor that can also raise a local processing event.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend

interface IOperationHistoryProcessor: MessageProcessorWithSend{
    fun fireLocalEvent()
}
