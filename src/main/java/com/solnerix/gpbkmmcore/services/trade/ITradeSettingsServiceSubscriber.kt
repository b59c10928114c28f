/*
 * Declares the callbacks a base message subscriber gets for trade settings: portfolio, firm and
 * public-offering answer messages, plus the server's latest date-time components.
 */
package com.solnerix.gpbkmmcore.services.trade

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnsPublicOffering
import com.solnerix.basekmmcore.quikmessages.inmessages.common.psau.Firm
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface ITradeSettingsServiceSubscriber : IBaseMessageSubscriber {
    fun onPortfolio(obj: Portfolio)
    fun onFirm(obj: Firm)
    fun onAnsPublicOffering(obj: AnsPublicOffering)
    fun onServerLastDTComponents(date: DateTimeComponents)
}
