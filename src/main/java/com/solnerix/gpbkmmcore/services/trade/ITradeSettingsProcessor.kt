/*
 * Extends a message processor that can send with one request taking a firm name.
 */
package com.solnerix.gpbkmmcore.services.trade

import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend

interface ITradeSettingsProcessor : MessageProcessorWithSend {
    fun askFirmName(firmName: String)
}
