/*
 * Carries a list of InvestIdeasAnswer items as an IAppEvent; data-class equality compares the
 * whole list.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.subscriptionservice.IAppEvent

data class ShowcaseInvestIdeaEvent(
    val showcaseIdeas: List<InvestIdeasAnswer>
) : IAppEvent
