/*
 * Filters each emitted answer list to the view model's secCode and replaces reviewAnswers with the
 * result on every emission.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import kotlinx.coroutines.flow.FlowCollector

class ReviewAnswersFilter(private val viewModel: InstrumentViewModel) :
    FlowCollector<List<InvestIdeasAnswer>> {
    override suspend fun emit(value: List<InvestIdeasAnswer>) {
        viewModel.reviewAnswers = value.filter { it.secCode == viewModel.secCode }
    }
}
