/*
 * Declares the handlers an invest-ideas subscriber adds to IBaseMessageSubscriber. There is one
 * handler per incoming message type (idea answer, idea removal, slide images), plus a callback for
 * app data and portfolio readiness.
 */
package com.solnerix.gpbkmmcore.services.ideas

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.RemoveInvestIdeas
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.SlideImages
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IInvestIdeasServiceSubscriber : IBaseMessageSubscriber {
    fun onInvestIdeasAnswer(idea: InvestIdeasAnswer)
    fun onRemoveInvestIdeas(content: RemoveInvestIdeas)
    fun onSlideImages(slideImages: SlideImages)
    fun onAppDataReadyEventAndPortfolio()
}
