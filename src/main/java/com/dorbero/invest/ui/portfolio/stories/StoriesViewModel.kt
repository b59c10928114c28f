/*
 * Builds the state of the stories screen from three service streams that it subscribes to when
 * booked. The keys stream sets up one placeholder item for each idea ID, in order. The slides
 * stream turns each idea's slide files into bitmaps and posts the full ordered item list, with an
 * empty item at each end. The showcase stream passes on an ideas answer. Once all three are set
 * up, it asks for slides starting at the given idea.
 */
package com.dorbero.invest.ui.portfolio.stories

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.notifier.IISShowcaseIdea
import com.dorbero.invest.di.services.notifier.IISStoriesKeys
import com.dorbero.invest.di.services.notifier.IISStoriesSlides
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class StoriesViewModel(
    val startIdeaID: String,
    private val speed: Float,
    val investIdeasService: IInvestIdeasService,
    val marketInstrumentService: IMarketInstrumentService,
    private val serviceFlow: ServiceFlow,
    private val bitmapStorage: BitmapStorage,
    investAppInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val storiesLiveData = MutableLiveData<List<StoriesItem>>()
    internal fun storiesObserve() = storiesLiveData
    val answerLiveData = MutableLiveData<InvestIdeasAnswer>()
    internal fun answerObserve() = answerLiveData

    // Slide duration in milliseconds, scaled by playback speed; an empty timer setting counts as zero
    private val duration: Long by lazy {
        // For example, a timer of "5" at speed 2 gives 5 * 1000 / 2 = 2500 ms. A speed of zero
        // makes the float division infinite, and toLong turns that into Long.MAX_VALUE.
        val timer = investAppInfoService.settings.slideTimer
        (timer.ifEmpty { "0" }.toLong() * 1000 / speed).toLong()
    }
    /**
     * mutableMapOf keeps insertion order. So the order of items follows the order of the keys, and
     * replacing an entry when its slides arrive keeps it in the same place.
     */
    private val itemsById = mutableMapOf<String, StoriesItem>()
    private val ideaIds: MutableList<String> = mutableListOf()

    override fun book() {
        super.book()
        serviceFlow.onBehaviour(IISStoriesKeys::class)
            ?.map { it.value }
            ?.onEach {
                ideaIds.clear()
                it.forEach {
                    ideaIds.add(it)
                    itemsById[it] = StoriesItem(it)
                }
            }?.collect(scope)
        serviceFlow.onPublish(IISStoriesSlides::class)
            ?.map { it.value }
            ?.onEach { item ->
                val id = item.first
                // Slides whose content does not convert to a bitmap are dropped, so an item may
                // have fewer images than slides.
                val images = item.second.mapNotNull { bitmapStorage.toBitmap(it.slideFileContent) }
                    .toMutableList()
                val storiesItem = StoriesItem(id, duration, images)
                ideaIds.indexOf(id)
                itemsById[id] = storiesItem
                // With two ideas loaded, the posted list has four entries: the start item, both
                // ideas, and then the end item. When there are no items, nothing is posted.
                itemsById.values.toMutableList().apply {
                    if (isNotEmpty()) {
                        add(0, StoriesItem("startEmptyItem"))
                        add(size, StoriesItem("endEmptyItem"))
                        storiesLiveData.postValue(this)
                    }
                }
            }?.collect(scope)

        serviceFlow.onPublish(IISShowcaseIdea::class)
            ?.map { it.value }
            ?.onEach { answer ->
                answerLiveData.postValue(answer)
            }?.collect(scope)
        // This request is sent only after all three streams are subscribed.
        investIdeasService.askSlides(startIdeaID)
    }
}
