/*
 * Backs an offering buy-back info screen by wiring event streams into observable state when the
 * screen starts. onStart subscribes to trade-access, offering and PDF events, then calls loadBook,
 * which passes the codes to the generator; the generator's item lists feed bookFlow. Base64 PDF
 * overviews are written to temp files and exposed through overviewFileFlow. For securities of type
 * 2, it also requests accrued-interest market data and reloads whenever that value changes. onStop
 * releases every market-data subscription.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackinfo

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.ReviewPDF
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.di.services.notifier.TSSNegPublicOfferingEvent
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.info.OfferingBuyBackInfoGenerator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.BookEvent
import unnamed.MarketStreamService

/**
 * The opt-in is required because kotlin.io.encoding.Base64, used for the PDF payload, is marked
 * experimental.
 */
@OptIn(ExperimentalEncodingApi::class)
class OfferingBuyBackInfoViewModel(
    val tradeClassCode: String,
    val offeringClassCode: String,
    val secCode: String,
    val uCode: String,
    val tradeAcc: String,
    val firmID: String,

    private val marketStreamService: MarketStreamService,
    val accountService: IAccountService,
    val investIdeasService: IInvestIdeasService,
    val tradeAccessService: ITradeAccessService,
    val transport: IBaseTransport,
    private val offeringBuyBackInfoGenerator: OfferingBuyBackInfoGenerator,

    private val serviceFlow: ServiceFlow,
    private val serverFlow: ServerFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Holds the same six identifiers that the view model's constructor takes first.
     */
    class InitialParams(
        val tradeClassCode: String,
        val offeringClassCode: String,
        val secCode: String,
        val uCode: String,
        val tradeAcc: String,
        val firmID: String
    )

    /**
     * Holds the latest TASTradeAccess value. postValue lets the coroutine collector set it off the
     * main thread.
     */
    val liveData = MutableLiveData<Boolean>()
    /**
     * Starts empty and is replaced wholesale by each list the generator emits. tryEmit on a
     * MutableStateFlow never fails.
     */
    val bookFlow = MutableStateFlow<List<OfferingBuyBackItem>>(emptyList())
    /**
     * Stays null until the first ReviewPDF arrives, then always points to the most recently
     * written file.
     */
    val overviewFileFlow = MutableStateFlow<File?>(null)

    override fun onStart() {
        super.onStart()

        with(serviceFlow) {
            // onPublish may return null; the safe calls then skip this subscription without error.
            onPublish(TASTradeAccess::class)?.map { it.value }
                ?.onEach { liveData.postValue(it) }?.collect(this@OfferingBuyBackInfoViewModel.scope)

            offeringBuyBackInfoGenerator.itemListHandler
                .onEach { bookFlow.tryEmit(it) }
                .collect(this@OfferingBuyBackInfoViewModel.scope)
            // Each negotiated public offering event triggers a reload through loadBook.
            onPublish(TSSNegPublicOfferingEvent::class)?.onEach { loadBook() }?.collect(this@OfferingBuyBackInfoViewModel.scope)

            with(serverFlow) {
                // Saves the received base64 PDF overview into a temporary file
                onPublish(ReviewPDF::class)?.onNewState()?.onEach { event ->
                    val overviewFileContent = event.overviewFileContent
                    val overviewFileName = event.overviewFileName
                    // Every ".pdf" is stripped from the name to form the prefix, so "report.pdf"
                    // becomes a file like report12345.pdf. createTempFile rejects prefixes shorter
                    // than three characters.
                    val file = File.createTempFile(
                        overviewFileName.replace(".pdf", ""),
                        ".pdf"
                    )
                    // The whole payload is decoded into memory before the file is opened.
                    val bytes = Base64.Default.decode(overviewFileContent)
                    try {
                        // Passing false truncates the file instead of appending to it.
                        val stream = FileOutputStream(file, false)
                        stream.write(bytes)
                        stream.flush()
                        stream.close()
                    } catch (e: IOException) {
                    }
                    // Observers receive the file after the write attempt, whether or not that
                    // attempt succeeded.
                    overviewFileFlow.tryEmit(file)
                }?.collect(this@OfferingBuyBackInfoViewModel.scope)
            }

            // getSecModel re-resolves on every call, so this block and the lines below can each
            // trigger a separate lookup.
            if (getSecModel()?.sec?.type == 2) {
                // Keeps only book events whose csCode matches the code built from the trade class
                // and security code. A missing part becomes an empty string.
                onBehaviour(BookEvent::class)?.filter { book -> book.csCode == makeCSCode(getSecModel()?.classModel?.tradeClass?.ccode.orEmpty(), getSecModel()?.sec?.scode.orEmpty()) }
                    ?.onEach { book ->
                        if (book.param.quikName == "accruedint")
                            // Only changes to the "accruedint" parameter cause a reload; other
                            // parameters are ignored.
                            loadBook()
                    }?.collect(this@OfferingBuyBackInfoViewModel.scope)

                // Subscribes to accrued interest updates for the security
                marketStreamService.handleCurDataStart(
                    CurDataStart().apply {
                        // Requests the accrued-interest field for the single security added below.
                        params.add(
                            CurDataStartParam("accruedint")
                        )
                        securs.add(
                            CurDataStartSec(
                                getSecModel()?.classModel?.tradeClass?.ccode.orEmpty(),
                                getSecModel()?.sec?.scode.orEmpty()
                            )
                        )
                    }
                )
            }

            // The initial load runs after every subscription above has been set up.
            loadBook()
        }
    }

    override fun onStop() {
        super.onStop()
        // This also drops the accrued-interest stream requested in onStart, so it must be
        // requested again on the next start.
        marketStreamService.unBookAll()
    }

    /**
     * Resolves the security from offeringClassCode and secCode, not from tradeClassCode. Returns
     * null when no match is found.
     */
    fun getSecModel(): SecModel? {
        return offeringBuyBackInfoGenerator.buyBackOfferingSecModelResolver
            .resolveFromSecCode(offeringClassCode, secCode)
    }

    fun loadBook() {
        // An empty secCode turns the call into a no-op, so the generator is never asked to
        // validate it.
        if (secCode.isEmpty()) return

        // Returns nothing; bookFlow changes only through the generator's itemListHandler collected
        // in onStart.
        offeringBuyBackInfoGenerator.validateCodes(
            offeringClassCode, secCode, tradeClassCode
        )
    }
}
