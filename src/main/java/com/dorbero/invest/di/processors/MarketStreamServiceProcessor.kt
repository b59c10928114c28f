/*
 * Turns each new CurData state from the server flow into parameter updates and one batch of
 * BookEvent values for the subscriber's notifier. Updates arrive keyed by instrument, then by
 * parameter. For each instrument known to the market service, every parameter is written into that
 * instrument's params map. An event and a cache entry are added only when the market service can
 * describe that parameter for the instrument's trade class. Nothing is processed until start is
 * called, and collection runs in the given scope.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.quikmessages.inmessages.common.CurData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach
import unnamed.BookEvent
import unnamed.MarketParamStore
import unnamed.MarketStreamService

class MarketStreamServiceProcessor(
    override val subscriber: MarketStreamService,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow
) : IBaseMessageProcessor {
    override fun start() {
        serverFlow.onBehaviour(CurData::class)?.onNewState()?.onEach {
            // Throws ClassCastException unless the subscriber is a MarketParamStore.
            val streamSubscriber = subscriber as MarketParamStore
            val marketService = streamSubscriber.marketService
            val result = arrayListOf<BookEvent>()

            it.dataResult.forEach {
                val instrumentTag = it.key
                val tagParamsData = it.value
                // Instruments missing from secEntries are skipped whole, so none of their
                // parameters are stored or reported.
                val model = marketService.secEntries[instrumentTag] ?: return@forEach

                tagParamsData.forEach {
                    val paramTag = it.key
                    val cachedValue = it.value.toDouble()

                    // The value is stored before the parameter lookup, so it lands in params even
                    // when getParam returns null and no event or cache entry follows.
                    model.params[paramTag] = cachedValue
                    val secModel = model.secModel

                    val paramModel =
                        marketService.getParam(secModel.classModel.tradeClass.ccode, paramTag)
                            ?: return@forEach
                    result.add(
                        BookEvent(
                            secModel.csCode,
                            paramModel,
                            cachedValue
                        )
                    )
                    // Cached by instrument code followed by parameter name
                    streamSubscriber.cachedValues[instrumentTag + paramTag] = cachedValue
                }
            }

            // Fires once per CurData state, even when result is empty.
            streamSubscriber.notifier.fireCurDataInfo(result)
        }?.collect(scope)
    }
}
