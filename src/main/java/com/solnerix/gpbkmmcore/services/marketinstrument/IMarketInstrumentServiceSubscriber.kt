/*
 * Declares, as an IBaseMessageSubscriber, the incoming messages and app events the market
 * instrument service reacts to. These are instrument images, depo positions, invest instruments,
 * app-data-ready events, book events, user profile answers, removed ideas, class models and idea
 * answers. The last three handlers are suspend functions and must be called from a coroutine,
 * while the rest are ordinary calls.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.UserProfileAnswer
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import unnamed.BookEvent

interface IMarketInstrumentServiceSubscriber : IBaseMessageSubscriber {
    fun onInvestInstrumentImage(item: InvestInstrumentImage)

    fun onDepoPositionFromService(list: List<DepoPosition>)

    fun onInvestInstrument(instrumentList: InvestInstrument)

    fun onAppDataReadyEvent(item: AppEvents.AppDataReadyEvent)

    /**
     * Receives a whole batch of BookEvent items in one call.
     */
    fun onCurData(eventList: List<BookEvent>)
    fun onUserProfileAnswer(item: UserProfileAnswer)

    fun onRemoveIdea(answer: String)

    suspend fun onClassModel(classModel: ClassModel)

    suspend fun onInvestIdeasAnswer(investIdeasAnswer: InvestIdeasAnswer)

    suspend fun onShowcaseInvestIdea(ideas: List<InvestIdeasAnswer>)
}
