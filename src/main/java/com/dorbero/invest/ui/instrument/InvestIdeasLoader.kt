/*
 * On each notification, fetches all invest ideas, keeps those whose overview security list names
 * the view model's secCode, and builds an IdeaItem for each match.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.IISInvestIdeas
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import kotlinx.coroutines.flow.FlowCollector
import unnamed.formatDate

class InvestIdeasLoader(private val viewModel: InstrumentViewModel) : FlowCollector<IISInvestIdeas> {
    override suspend fun emit(value: IISInvestIdeas) {
        viewModel.investIdeasService.getInvestIdeas().filter {
            // Entries are trimmed before comparing, so " SBER " matches a secCode of "SBER".
            it.overviewSecCodeList.any { i ->
                i.trim() == viewModel.secCode
            }
        }.map {
            IdeaItem(it.ideaID, it.classCode, it.secCode).apply {
                // The icon is set only when the market instrument lookup finds this class and
                // security code.
                viewModel.marketInstrumentService.getInstrument(it.classCode, it.secCode)?.let {
                    icon = viewModel.bitmapStorage.toBitmap(it.base64Image)
                }
                title = it.overviewCompanyName
                // The idea's date is converted to Int before formatting.
                subtitle = it.date.toInt().formatDate("dd.MM.yyyy HH:mm")
                description = it.title
                text = it.fullDesc
                label = it.fullDescHTML
            }
        }
    }
}
