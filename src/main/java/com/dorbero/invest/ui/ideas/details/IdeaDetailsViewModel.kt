/*
 * Loads one investment idea by its ID and turns its security codes into market instruments. It
 * then publishes the idea details, a disclaimer and a sorted list of instrument rows through
 * LiveData. book() starts a background job that fills instrumentsByCode and then asks the market
 * stream for current data on those instruments. Incoming BookEvent updates are filtered and
 * debounced, and each one that passes rebuilds the whole row list. ReviewPDF replies to
 * requestPDF() are decoded from base64 into a temporary PDF file that is emitted on pdfFileFlow,
 * and onStop() cancels the job and unbooks all market data.
 */
package com.dorbero.invest.ui.ideas.details

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.market.quotesViewModels.changeIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import unnamed.BookEvent
import unnamed.CharConstants
import unnamed.MarketParamStore
import unnamed.MarketStreamService
import unnamed.formatDate
import unnamed.getString
import unnamed.toStringAmount

class IdeaDetailsViewModel(private val ideaID: String,
                           private val investIdeasService: IInvestIdeasService,
                           private val transport: IBaseTransport,
                           val marketStreamService: MarketStreamService,
                           private val investAppInfoService: IInvestAppInfoService,
                           val marketInstrumentService: IMarketInstrumentService,
                           val accountService: IAccountService,
                           private val serverFlow: ServerFlow,
                           private val serviceFlow: ServiceFlow,
                           private val bitmapStorage: BitmapStorage,
                           ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    /**
     * Posted only by createInstruments, and only when the idea is found, so it stays unset for an
     * unknown ideaID.
     */
    private val _detailsLiveData: MutableLiveData<IdeaDetailItem> = MutableLiveData()
    val detailsLiveData: LiveData<IdeaDetailItem> get() = _detailsLiveData

    private val _disclaimerLiveData: MutableLiveData<String> = MutableLiveData()
    val disclaimerLiveData: LiveData<String> get() = _disclaimerLiveData

    private val _instrumentsLiveData: MutableLiveData<List<IdeaDetailInstrumentItem>> = MutableLiveData()
    val instrumentsLiveData: LiveData<List<IdeaDetailInstrumentItem>> get() = _instrumentsLiveData

    private val _pdfFileFlow = publishFlow<File>()
    val pdfFileFlow: Flow<File> get() = _pdfFileFlow

    /**
     * Read once, when the view model is built, so later settings changes are not picked up here.
     */
    val qualityInfo = investAppInfoService.settings.qualityInfo

    /**
     * Keys come from makeCSCode with the instrument's ccode and the trimmed security key from the
     * idea. The map stays empty until createInstruments finishes, so any rebuild before that
     * yields an empty row list.
     */
    private val instrumentsByCode: HashMap<String, MarketInstrument> = hashMapOf()

    /**
     * A lambda, so each call builds a fresh CurDataStart carrying the same ten parameter names
     * that the BookEvent filter in book() accepts.
     */
    private val createCurData = {
        CurDataStart().apply {
            params.addAll(setOf("last", "bid", "offer", "prevprice", "change", "lastchange", "yield",
                    "close", "accruedint", "buybackdate").map { param -> CurDataStartParam(param) })
        }
    }

    /**
     * Kept so that onStop can cancel the loading and subscribing job.
     */
    private var subscriptionJob: Job? = null

    override fun book() {
        super.book()

        // Loading the instruments and sending the subscription run in sequence in one coroutine,
        // because the securities list is built from instrumentsByCode after it is filled. If the
        // idea is missing, the subscription carries no securities.
        subscriptionJob = CoroutineScope(Dispatchers.IO).launch {
            createInstruments(ideaID)
            _disclaimerLiveData.postValue(investAppInfoService.settings.ideaDisclaimer)

            val instrsStartSecs = instrumentsByCode.values.map { instrument -> CurDataStartSec(instrument.ccode, instrument.scode) }
            val curDataStart = createCurData().apply { securs.addAll(instrsStartSecs) }

            (marketStreamService as MarketParamStore).handleCurDataStart(curDataStart)
        }

        // Each call in this chain is null-safe, so if no ReviewPDF publisher exists, PDF replies
        // are simply not handled.
        serverFlow.onPublish(ReviewPDF::class)?.onNewState()?.onEach {
            val base64 = it.overviewFileContent
            val fileName = it.overviewFileName
            // This removes every ".pdf" in the name, not only the suffix. createTempFile needs a
            // prefix of at least three characters, so shorter names are padded with underscores.
            // For "report.pdf" the prefix is "report".
            val pdfFileName = fileName.replace(".pdf", "")
            val tempFile = File.createTempFile(pdfFileName.padEnd(3, '_'), ".pdf")
            // Flag 0 is Base64.DEFAULT.
            val bytes = Base64.decode(base64, 0)
            try {
                FileOutputStream(tempFile, false).use {
                    it.write(bytes)
                    it.flush()
                }
            } catch (e: IOException) {
                // A file that could not be written is not passed on.
                tempFile.delete()
                return@onEach
            }
            // The file is not deleted after emitting; it stays on disk for whoever collects
            // pdfFileFlow.
            _pdfFileFlow.tryEmit(tempFile)
        }?.collect(scope)

        // Only events for instruments held in instrumentsByCode and for the ten subscribed
        // parameters pass. With debounce(500), a burst of ticks causes one rebuild 500 ms after
        // the last event of the burst.
        serviceFlow.onBehaviour(BookEvent::class)
            ?.filter { event ->
                instrumentsByCode[event.csCode] != null && when (event.param.quikName) {
                    "lastchange", "change", "prevprice", "bid", "last",
                    "close", "offer", "yield", "buybackdate", "accruedint" -> true
                    else -> false
                }
            }
            ?.debounce(500)
            ?.onEach {
                // The full list is rebuilt and posted instead of updating the single row that
                // changed.
                _instrumentsLiveData.postValue(makeIdeaDetailsInstruments())
            }
            ?.collect(scope)
    }

    /**
     * The market data is released through the same MarketParamStore cast that book() used to start
     * it.
     */
    override fun onStop() {
        super.onStop()
        subscriptionJob?.cancel()

        (marketStreamService as MarketParamStore).unBookAll()
    }

    /**
     * Resolves each security code of the idea to its first matching instrument and posts the first
     * row list and the details. A null idea posts nothing.
     */
    private suspend fun createInstruments(ideaID: String) {
        val idea = investIdeasService.getIdea(ideaID)
        idea?.let {

            // The key is trimmed for both lookup and map key, so duplicate codes collapse into one
            // entry, and codes with no instrument are dropped.
            it.overviewSecCodeList.forEach { securKey ->
                marketInstrumentService.getFirstInstrument(securKey.trim())?.let { instr ->
                    instrumentsByCode[makeCSCode(instr.ccode, securKey.trim())] = instr
                }
            }
            // Shows rows before any market data arrives, using whatever the instruments already
            // hold.
            _instrumentsLiveData.postValue(makeIdeaDetailsInstruments())

            _detailsLiveData.postValue(
                    IdeaDetailItem().apply {
                title = it.title
                date = formatDate(it.date.toInt(), "dd.MM.yy")
                fullDesc = it.fullDesc
                fullDescHtml = it.fullDescHTML
            })
        }
    }


    /**
     * Builds one row per usable instrument. Metals that are not valid are skipped, and so are
     * instruments whose ccode is a currency class but whose scode is not a currency code. Bonds
     * show a maturity or offer date and a shortened yield. Other types show a price and a change
     * indicator. The result is sorted by secName.
     */
    private fun makeIdeaDetailsInstruments(): List<IdeaDetailInstrumentItem> {
        val result = mutableListOf<IdeaDetailInstrumentItem>()
        instrumentsByCode.values.forEach { instrument ->

            val instruments = instrument.instrumentType
            if (instruments == MarketInstrumentType.Metals && !instrument.isValidMetal) {
                return@forEach
            }
            // && binds tighter than ||, so each ccode check is paired with its own scode check.
            if (marketInstrumentService.isCcodeCurMoex(instrument.ccode) && !marketInstrumentService.isScodeCurMoex(instrument.scode)
                    || marketInstrumentService.isCcodeCur(instrument.ccode) && !marketInstrumentService.isScodeCur(instrument.scode)) {
                return@forEach
            }

            // Inside apply this local variable shadows the item's property of the same name, which
            // is why it is copied over with this.companyName at the end.
            var companyName = ""

            val item = IdeaDetailInstrumentItem(instrument.ccode, instrument.scode)
                    .apply {
                        bitmap = bitmapStorage.toBitmap(instrument.base64Image)
                        secName = if (instrument.isPlacement) instrument.getPlacementName() else instrument.name

                        val isLongLimit = accountService.isLongLimit(instrument.ccode, instrument.scode)
                        if (instruments == MarketInstrumentType.Bonds) {
                            // A maturity date of 0 leaves the date empty. An offer date always
                            // gets the short offer label in front.
                            date = when (val buyBackDate = instrument.buyBackDate) {
                                is BuyBackDate.Mat -> if (buyBackDate.data == 0) "" else getString(R.string.mat_date) + " " + formatDate(buyBackDate.data, "dd.MM.yyyy")
                                is BuyBackDate.BuyBack -> getString(R.string.offerDateShort) + " " + formatDate(buyBackDate.data, "dd.MM.yyyy")
                            }

                            val yield = instrument.getYield(true)
                            // Example: a yield whose parts are "7,5", "12" and "3" becomes "7,5"
                            // SEPARATOR "12". A yield with fewer than two parts is kept unchanged.
                            title = (
                                    if (yield.isEmpty()) {
                                        ""
                                    } else {
                                        // keep only the first two separator-delimited parts
                                        yield.split(CharConstants.SEPARATOR).let {
                                            if (it.size >= 2) {
                                                "${it[0]}${CharConstants.SEPARATOR}${it[1]}"
                                            } else {
                                                yield
                                            }
                                        }
                                    }
                            )
                            // Bonds get sort order 0, and their company-name slot holds the price.
                            sortOrder = 0
                            companyName = instrument.getInstrumentPrice(isLongLimit, false)
                        } else {

                            // Currency and metal rows are shown but disabled.
                            if (instruments == MarketInstrumentType.Currency || instruments == MarketInstrumentType.Metals) {
                                enabled = false
                            }

                            val instrPrice = when (instruments) {
                                MarketInstrumentType.Placement -> {
                                    val securInfo = instrument.secModel
                                    val sec = securInfo?.sec
                                    val isPercent = sec?.type == 2
                                    val currencySymbol = (if (isPercent) CurrencyType.PERCENT else instrument.currencyType).symbol
                                    instrument.getPlacementLast().let { lastPrice ->
                                        if (lastPrice.isNotEmpty()){
                                            // A non-empty last price is parsed as a double,
                                            // formatted with the security's scale and followed by
                                            // the currency or percent symbol. An empty price is
                                            // passed through as is.
                                            lastPrice.toDouble().toStringAmount(securInfo!!.sec.scale, false).let { "$it $currencySymbol" }
                                        } else {
                                            lastPrice
                                        }
                                    }

                                }
                                MarketInstrumentType.Index -> instrument.currentValue
                                MarketInstrumentType.PublicOffering -> instrument.posPhaseState
                                // Non-MOEX currencies use getCurrencyPrice; MOEX currencies are
                                // priced like metals.
                                MarketInstrumentType.Currency -> if (!instrument.isCurrencyMoex) instrument.getCurrencyPrice() else instrument.getInstrumentPrice(null, true, true)
                                MarketInstrumentType.Metals -> instrument.getInstrumentPrice(null, true, true)
                                else -> instrument.getInstrumentPrice(isLongLimit, false, true)
                            }

                            title = instrPrice

                            // For non-bond rows, the date slot shows the upper-cased security code
                            // instead of a date.
                            date = instrument.scode.uppercase()
                            // changeIndicator is given the price text just set. Its first value
                            // becomes the sort order and its second the company-name text.
                            val indicator = changeIndicator(instrument, title)
                            sortOrder = indicator.first
                            companyName = indicator.second
                        }

                        this.companyName = companyName
                    }
            result.add(item)
        }
        // The sort is stable, so rows with equal names keep the HashMap's unspecified iteration
        // order.
        return result.sortedBy { it.secName }
    }

    /**
     * Fetches the idea again and returns true only when it exists and has a non-zero reviewsCount.
     */
    suspend fun checkPDF(): Boolean {
        return investIdeasService.getIdea(ideaID)?.let {
            it.reviewsCount != 0
        } ?: false
    }

    /**
     * Sends the request under the same condition as checkPDF. The reply comes back as a ReviewPDF
     * and becomes a file only if book() has already set up its handler.
     */
    suspend fun requestPDF() {
        val idea = investIdeasService.getIdea(ideaID)
        idea?.takeIf { it.reviewsCount != 0 }?.let {
            transport.send(GetReviewPDF(it.ideaID, it.investClassCode))
        }
    }

}
