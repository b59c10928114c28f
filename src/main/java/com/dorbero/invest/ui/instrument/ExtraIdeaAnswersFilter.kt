/*
 * Each emitted answer list is filtered to the view model's secCode, and the result replaces
 * extraIdeaAnswers rather than being added to it.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import kotlinx.coroutines.flow.FlowCollector

class ExtraIdeaAnswersFilter(private val viewModel: InstrumentViewModel) :
    FlowCollector<List<InvestIdeasAnswer>> {
    override suspend fun emit(value: List<InvestIdeasAnswer>) {
        viewModel.extraIdeaAnswers =
            value.filter { it.secCode == viewModel.secCode }
    }
}
