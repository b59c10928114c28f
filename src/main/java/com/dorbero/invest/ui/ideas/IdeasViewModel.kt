/*
 * Turns investment ideas into list items and publishes them through ideasLiveData. On start it
 * subscribes to the IISInvestIdeas behaviour and, on each debounced emission, reloads all ideas
 * and rebuilds the shared ideaItems map. A first pass sets icons and texts; a second attaches each
 * idea's instruments and may post an early partial list.
 */
package com.dorbero.invest.ui.ideas

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.notifier.IISInvestIdeas
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.ideas.recycler.IdeaInstrumentItem
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import unnamed.MarketStreamService
import unnamed.formatDate

class IdeasViewModel(private val investIdeasService: IInvestIdeasService,
                     val marketInstrumentService: IMarketInstrumentService,
                     val marketStreamService: MarketStreamService,
                     val accountService: IAccountService,
                     private val investAppInfoService: IInvestAppInfoService,
                     private val bitmapStorage: BitmapStorage,
                     private val serviceFlow: ServiceFlow,
                     coroutineContextService: ICoroutineContextService): BaseGPBViewModel(coroutineContextService) {
    val qualityInfo = investAppInfoService.settings.qualityInfo

    val ideasLiveData = MutableLiveData<List<IdeaItem>>()
    /**
     * Keyed by ideaID in insertion order, so posted lists follow the service's order; a repeated
     * ID overwrites the earlier item.
     */
    private val ideaItems = mutableMapOf<String, IdeaItem>()

    override fun onStart() {
        super.onStart()
        // If no behaviour flow is returned nothing is subscribed; emissions closer than 200 ms
        // apart trigger only one reload.
        serviceFlow.onBehaviour(IISInvestIdeas::class)?.debounce(200)?.onEach {
            val ideas = investIdeasService.getInvestIdeas()
            // Cleared so ideas no longer returned by the service drop out.
            ideaItems.clear()
            ideas.forEach {
                val item = IdeaItem(it.ideaID, it.classCode, it.secCode)
                // Ideas without their own image fall back to the instrument's image; if the
                // instrument is not found the icon is not assigned.
                if (it.image.isEmpty()) {
                    marketInstrumentService.getInstrument(it.classCode, it.secCode)?.let { instrument ->
                        item.icon = bitmapStorage.toBitmap(instrument.base64Image)
                    }
                } else {
                    item.icon = bitmapStorage.toBitmap(it.image)
                }
                item.title = it.overviewCompanyName
                item.subtitle = it.date.toInt().formatDate("dd.MM.yy")
                item.description = it.title
                item.summary = it.fullDesc
                item.label = it.fullDescHTML
                ideaItems[it.ideaID] = item
            }

            var count = 0
            ideas.forEach { idea ->
                ideaItems[idea.ideaID]?.let {
                    // Sec codes are trimmed before lookup and those with no instrument are
                    // dropped; an ArrayList is used so the result can be sorted in place.
                    val instruments = idea.overviewSecCodeList.mapNotNullTo(ArrayList<IdeaInstrumentItem>()) { secCode ->
                        marketInstrumentService.getFirstInstrument(secCode.trim())?.let { instrument ->
                            IdeaInstrumentItem(
                                instrument.ccode,
                                instrument.scode,
                                instrument.secModel.sec.sname,
                                bitmapStorage.toBitmap(instrument.base64Image),
                            )
                        }
                    }

                    if (instruments.isNotEmpty()) {
                        if (instruments.size > 1) {
                            instruments.sortBy { it.name }
                        }
                        // After sorting by name, only the first instrument gets indent level 0.
                        instruments.first().indentLevel = 0
                    }

                    it.instruments = instruments

                    // Publish the first ten ideas early when more are still to come
                    if (++count == 10 && ideaItems.size > 10) {
                        ideasLiveData.postValue(ideaItems.values.toList())
                    }
                }
            }
            // postValue is callable from any thread; this post has all instruments attached.
            ideasLiveData.postValue(ideaItems.values.toList())
        }?.collect(scope)
    }
}
