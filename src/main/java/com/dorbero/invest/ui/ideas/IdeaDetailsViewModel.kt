/*
 * Shows one investment idea: it loads the idea by its ID, publishes the idea item and the
 * disclaimer, turns the idea's overview security codes into market instruments, books live quote
 * parameters for them and rebuilds the instrument list when those parameters change.
 * instrumentsByCsCode is the shared state: createInstruments fills it, book builds the quote
 * booking from it, and the change filter and buildItems read it. The booking therefore has to be
 * built after createInstruments has run, which book does inside one coroutine. The view model also
 * turns incoming review PDF messages into temp files, and requestPDF sends the request for one
 * when the idea has reviews.
 */
package com.dorbero.invest.ui.ideas

import androidx.lifecycle.d
import android.util.Base64
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.ReviewPDF
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.GetReviewPDF
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.subscriptionservice.publishFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.market.quotesViewModels.toQuotesPosition
import com.dorbero.invest.ui.market.search.BondsItem
import com.dorbero.invest.ui.market.search.CurrencyItem
import com.dorbero.invest.ui.market.search.SharesItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.IMarketStreamService
import unnamed.MarketStreamService
import unnamed.SecurityParamChange

class IdeaDetailsViewModel(
    val ideaID: String,
    val investIdeasService: IInvestIdeasService,
    private val transport: IBaseTransport,
    private val instrumentService: IMarketInstrumentService,
    private val marketStreamService: IMarketStreamService,
    val investAppInfoService: IInvestAppInfoService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val accountService: IAccountService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val calculator: UtilCalculator,
    private val bitmapStorage: BitmapStorage,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

    val itemsData = d<List<IInvestIdeaItem?>?>()
    val disclaimerData = d<String>()
    private val pdfFlow = publishFlow<File>()
    val instrumentItemsData = d<List<BaseListModelItem>>()
    private val qualityInfo = investAppInfoService.settings.qualityInfo
    /**
     * The key is makeCSCode(class code, trimmed security code), so a security code listed twice
     * gives one entry. As a HashMap it gives no fixed order, so buildItems need not follow the
     * order of the idea's list.
     */
    private val instrumentsByCsCode = hashMapOf<String, MarketInstrument>()
    /**
     * This is a lambda, so each call makes a new CurDataStart with only the parameter names set;
     * book adds the securities to that new object.
     */
    private val createCurData: () -> CurDataStart = {
        CurDataStart().apply {
            params.addAll(
                listOf(
                    "last",
                    "bid",
                    "offer",
                    "prevprice",
                    "change",
                    "lastchange",
                    "yield",
                    "close",
                    "accruedint",
                    "buybackdate"
                ).map { CurDataStartParam(it) }
            )
        }
    }

    /**
     * If getIdea returns null, nothing is published and the map stays empty, so book then books no
     * securities. Codes with no instrument are dropped by mapNotNull. The code is trimmed for both
     * the lookup and the key, so "SBER " and "SBER" give the same key.
     */
    private suspend fun createInstruments(ideaId: String) {
        investIdeasService.getIdea(ideaId)?.let { idea ->
            itemsData.i(idea.toIdeaItem())
            instrumentsByCsCode.putAll(idea.overviewSecCodeList.mapNotNull { secCode ->
                instrumentService.getFirstInstrument(secCode = secCode.trim())
                    ?.let { instrument ->
                        makeCSCode(
                            instrument.ccode,
                            secCode.trim()
                        ) to instrument
                    }
            })
            // The list is built only after putAll, so the first list already holds every
            // instrument that was found.
            instrumentItemsData.i(buildItems())
        }
    }

    /**
     * Three things start here: a coroutine that loads data and books quotes, a collector for
     * ReviewPDF messages, and a collector for parameter changes. The two collectors are set up
     * without waiting for the coroutine, so a change that arrives before the map is filled fails
     * the filter and is dropped.
     */
    override fun book() {
        super.book()
        scope.launch {
            disclaimerData.i(investAppInfoService.settings.ideaDisclaimer)
            createInstruments(ideaID)
            val start = createCurData()
            start.securs.addAll(instrumentsByCsCode.values.map { CurDataStartSec(it.ccode, it.scode) })
            (marketStreamService as MarketStreamService).book(start)
        }

        // The chain uses safe calls, so if no flow is returned for ReviewPDF, nothing is
        // collected.
        serverFlow.onPublish(ReviewPDF::class)?.onNewState()?.onEach {
            val content = it.overviewFileContent
            val name = it.overviewFileName
            // The prefix is the name with ".pdf" removed, so "review.pdf" gives prefix "review".
            // The file gets a generated name and the ".pdf" suffix.
            val tempFile = File.createTempFile(name.replace(".pdf", ""), ".pdf")
            // The decode runs before the try, so only write errors reach the IOException handler.
            val byteArray = Base64.decode(content, 0)
            try {
                // With append set to false, the file is overwritten. use closes the stream even
                // when write throws.
                FileOutputStream(tempFile, false).use { fos ->
                    fos.write(byteArray)
                    fos.flush()
                }
            } catch (e: IOException) {
                // A file that was only partly written is deleted, and return@onEach skips the rest
                // of the handling for this message.
                tempFile.delete()
                return@onEach
            }
            // The file is published only when the write above succeeded.
            pdfFlow.g(tempFile)
        }?.collect(scope)

        // Rebuild the list only for known instruments and the params requested in createCurData
        serviceFlow.onBehaviour(SecurityParamChange::class)?.filter {
            // A change for a csCode that is not in the map gives null, and "?: false" turns that
            // null into a rejection.
            instrumentsByCsCode[it.csCode]?.let { instrument ->
                it.param.quikName in listOf(
                            "lastchange",
                            "change",
                            "prevprice",
                            "bid",
                            "last",
                            "close",
                            "offer",
                            "yield",
                            "buybackdate",
                            "accruedint"
                        )
            }?:false
        }?.debounce(500L)
            ?.onEach {
                // After 500 ms with no new change, the whole list is rebuilt once, so a burst of
                // changes on several instruments causes a single rebuild.
                instrumentItemsData.i(buildItems())
            }?.collect(scope)
    }

    /**
     * Makes one item per instrument. Each item gets the isLongLimit result for that instrument's
     * class and security code. Bonds and Currency get their own item types, and every other type
     * is shown as a SharesItem, with the same toQuotesPosition arguments in all three cases.
     */
    fun buildItems() = instrumentsByCsCode.values.map { instrument ->
        val isAvailable = accountService.isLongLimit(instrument.ccode, instrument.scode)
        when (instrument.instrumentType) {
            MarketInstrumentType.Bonds -> BondsItem(
                instrument.toQuotesPosition(
                    isAvailable,
                    calculator = calculator,
                    bitmapStorage = bitmapStorage,
                    withPercent = false
                )
            )

            MarketInstrumentType.Currency -> CurrencyItem(
                instrument.toQuotesPosition(
                    isAvailable,
                    calculator = calculator,
                    bitmapStorage = bitmapStorage,
                    withPercent = false
                )
            )

            else -> SharesItem(
                instrument.toQuotesPosition(
                    isAvailable,
                    calculator = calculator,
                    bitmapStorage = bitmapStorage,
                    withPercent = false
                )
            )
        }
    }

    override fun unsubscribe() {
        super.unsubscribe()
        (marketStreamService as MarketStreamService).unBookAll()
    }

    /**
     * Returns false when the idea is not found. It returns true for any reviewsCount other than
     * zero.
     */
    suspend fun checkPDF(): Boolean {
        return investIdeasService.getIdea(ideaID)?.let { it.reviewsCount != 0 }
            ?: false
    }

    /**
     * Uses the same condition as checkPDF and sends GetReviewPDF with the idea's ID and class
     * code. The resulting file comes only from the ReviewPDF collector set up in book.
     */
    suspend fun requestPDF() {
        investIdeasService.getIdea(ideaID)?.let {
            if (it.reviewsCount != 0) {
                GetReviewPDF(
                    it.ideaID,
                    it.investClassCode,
                ).also {
                    transport.send(it)
                }
            }
        }

    }
}
