/*
 * Checks the app's dependency graph after a real start. Once Robolectric has created the
 * application and Koin is running, a few services are checked directly. Then every registered
 * definition is fetched by its primary type and qualifier. The parameters map gives, per primary
 * type, the parametersOf list that the definition's constructor needs; types missing from the map
 * are fetched with no parameters. Errors are collected rather than thrown, so one run lists every
 * definition that fails, and Koin is stopped afterwards so the next test in the same JVM can start
 * it again.
 */
package com.dorbero.invest

import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyConfirmViewModel
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyPosition
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyViewModel
import com.dorbero.invest.ui.neworder.NewOrderGeneralViewModel
import com.dorbero.invest.ui.neworder.confirm.NewOrderConfirmViewModel
import com.dorbero.invest.ui.neworder.order.limit.NewOrderLimitViewModel
import com.dorbero.invest.ui.neworder.order.market.NewOrderMarketViewModel
import com.dorbero.invest.ui.neworder.pos_order.at_price.NewOrderAtPriceViewModel
import com.dorbero.invest.ui.neworder.pos_order.at_rate.NewOrderAtRateViewModel
import com.dorbero.invest.ui.neworder.stop_order.stop_limit.NewOrderStopLimitViewModel
import com.dorbero.invest.ui.neworder.stop_order.take_profit.NewOrderTakeProfitViewModel
import com.dorbero.invest.ui.ideas.details.IdeaDetailsViewModel
import com.dorbero.invest.ui.instruction.transfer.TransferMoneyViewModel
import com.dorbero.invest.ui.instruction.transfer.confirm.TransferConfirmViewModel
import com.dorbero.invest.ui.instruction.withdrawal.WithdrawalMoneyViewModel
import com.dorbero.invest.ui.instruction.withdrawal.confirm.WithdrawalConfirmViewModel
import com.dorbero.invest.ui.instrument.InstrumentViewModel
import com.dorbero.invest.ui.instrument.review.ReviewViewModel
import com.dorbero.invest.ui.instrument.review.reviewNews.ReviewNewsViewModel
import com.dorbero.invest.ui.order.OrderDetailsViewModel
import com.dorbero.invest.ui.portfolio.couponsAndDividends.CouponsAndDividendsViewModel
import com.dorbero.invest.ui.portfolio.couponsAndDividends.details.CouponsAndDividendsDetailsViewModel
import com.dorbero.invest.ui.portfolio.history.details.HistoryTransactionsDetailViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmGenerator
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmParams
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order.OfferingBuyBackOrderGenerator
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm.OfferingBuyBackConfirmViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackinfo.OfferingBuyBackInfoViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder.OfferingBuyBackOrderViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail.OfferingBuyBackOrderDetailViewModel
import com.dorbero.invest.ui.portfolio.positionInfo.PositionInfoViewModel
import com.dorbero.invest.ui.portfolio.repoOpenTrade.RepoOpenTradesViewModel
import com.dorbero.invest.ui.portfolio.repoOpenTrade.details.RepoOpenTradeDetailViewModel
import com.dorbero.invest.ui.portfolio.stories.StoriesViewModel
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioInnerPagerViewModel
import com.dorbero.invest.ui.portfolio.viewpager.SelectedTab
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.utils.accountbalancecalculator.AccountBalanceCalculator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ExtendedMarketService
import unnamed.GPBSpecDBDriverFactory
import unnamed.GeneralDBDriverFactory
import unnamed.MarketParamStore
import unnamed.MarketService
import unnamed.MarketStreamService
import kotlin.reflect.KClass

/**
 * Starts the real App under Robolectric and resolves every definition its Koin modules declare,
 * passing the parameters that the definitions' callers pass.
 */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The single operation value passed to every new-order entry that takes one, so all of them
     * resolve with the same direction.
     */
    private val order = NewOrderOperation.BUY

    /**
     * Parameters per definition type, as the callers (App, the factories, the fragments) pass them.
     */
    private val parameters: Map<KClass<*>, ParametersDefinition> = mapOf(
        GeneralDBDriverFactory::class to { parametersOf("GeneralDatabase.db") },
        GPBSpecDBDriverFactory::class to { parametersOf("GPBSpecDatabase.db") },
        MarketInstrument::class to { parametersOf("TQBR", "SBER", true, null, null) },
        AccountBalanceCalculator::class to { parametersOf("C1") },
        OfferingBuyBackConfirmGenerator::class to { parametersOf(confirmParams()) },
        OfferingBuyBackOrderGenerator::class to { parametersOf(1, null) },
        CouponsAndDividendsViewModel::class to { parametersOf("C1", "TQBR", "SBER") },
        CouponsAndDividendsDetailsViewModel::class to { parametersOf("TQBR", "SBER", 1L) },
        NewOrderGeneralViewModel::class to { parametersOf("TQBR", "SBER") },
        NewOrderMarketViewModel::class to { parametersOf(order, "TQBR", "SBER") },
        NewOrderLimitViewModel::class to { parametersOf(order, "TQBR", "SBER") },
        NewOrderStopLimitViewModel::class to { parametersOf(order, "TQBR", "SBER") },
        NewOrderTakeProfitViewModel::class to { parametersOf(order, "TQBR", "SBER") },
        NewOrderAtPriceViewModel::class to { parametersOf(order, "PSAU", "SU00001") },
        NewOrderAtRateViewModel::class to { parametersOf(order, "PSAU", "SU00001") },
        NewOrderMoneyViewModel::class to { parametersOf(order, "CETS", "USD000UTSTOM") },
        NewOrderMoneyConfirmViewModel::class to { parametersOf(moneyPosition(), order) },
        NewOrderConfirmViewModel::class to { parametersOf(NewOrderQuery(ccode = "TQBR", scode = "SBER"), NewOrderType.LIMIT) },
        InstrumentViewModel::class to { parametersOf("TQBR", "SBER", false) },
        ReviewViewModel::class to { parametersOf("TQBR", "SBER") },
        ReviewNewsViewModel::class to { parametersOf("1") },
        IdeaDetailsViewModel::class to { parametersOf("1") },
        OrderDetailsViewModel::class to { parametersOf("TQBR", "SBER") },
        PortfolioInnerPagerViewModel::class to { parametersOf(ClientCode("C1", ClientCode.Type.BROKER), SelectedTab.MOEX) },
        PositionInfoViewModel::class to { parametersOf("C1", "TQBR", "SBER") },
        RepoOpenTradesViewModel::class to { parametersOf("TQBR", "SBER", "C1") },
        RepoOpenTradeDetailViewModel::class to { parametersOf(1L) },
        HistoryTransactionsDetailViewModel::class to { parametersOf(1L) },
        StoriesViewModel::class to { parametersOf("1", 1f) },
        TransferMoneyViewModel::class to { parametersOf("RUB", "C1") },
        TransferConfirmViewModel::class to { parametersOf("C1", "MOEX", "OTC", "RUB", "100") },
        WithdrawalMoneyViewModel::class to { parametersOf("C1") },
        WithdrawalConfirmViewModel::class to { parametersOf("C1", "40817810000000000001", "L01-00000F00", "RUB", "100") },
        OfferingBuyBackInfoViewModel::class to {
            // Uses the same class code, security code, client, account and firm values as the
            // other buy-back entries, so these definitions all refer to one instrument and one
            // client.
            parametersOf(OfferingBuyBackInfoViewModel.InitialParams("TQOB", "PSAU", "SU00001", "C1", "L01-00000F00", "MC0001"))
        },
        OfferingBuyBackOrderViewModel::class to {
            // Same identifiers as the info entry, plus a numeric argument and a trailing null, in
            // the constructor's positional order.
            parametersOf(OfferingBuyBackOrderViewModel.InitialParams("C1", "PSAU", "SU00001", "MC0001", "L01-00000F00", 1L, null))
        },
        OfferingBuyBackConfirmViewModel::class to { parametersOf("PSAU", "SU00001", confirmParams()) },
        OfferingBuyBackOrderDetailViewModel::class to { parametersOf("PSAU", "SU00001", 1L) },
    )

    /**
     * Builds a fresh params object on each call; both the confirm generator and the buy-back
     * confirm view model receive one, with the numeric values passed as strings.
     */
    private fun confirmParams() =
        OfferingBuyBackConfirmParams("Brokerage", "C1", "L01-00000F00", "1", "100", "100", "0", "100")

    /**
     * Positional constructor call; the values only need the right types and a consistent currency
     * pair so that the money-confirm view model can be built, and the last argument is MARKET
     * while the general confirm entry uses LIMIT.
     */
    private fun moneyPosition() = NewOrderMoneyPosition(
        "CETS", "USD000UTSTOM", "C1", "MB0000000001", "USD", 1.0, 90.0, 4, "USD", 90.0, 90.0, 1000.0,
        "$", 0L, 0L, "B", "1", "90", "0", "₽", 1L, NewOrderType.MARKET
    )

    /**
     * Runs after the test even when it fails.
     */
    @After
    fun stop() {
        // GlobalContext lives for the whole JVM, so without this the next Robolectric test's
        // application would find Koin already started.
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun appStartsAndEveryDefinitionResolves() {
        // Fetching the application makes Robolectric create it; GlobalContext.get() below throws
        // unless Koin has been started by then.
        val app = RuntimeEnvironment.getApplication()
        // The test application is a subclass of App, so this holds for it as well.
        assertTrue(app is App)
        val koin = GlobalContext.get()

        // Direct checks come before the loop, so a broken database or market setup fails with a
        // specific message rather than as one line among the failures.
        val databaseService = koin.get<IGPBDatabaseService>()
        assertNotNull(databaseService.ideasStorage)
        assertNotNull(databaseService.instrumentsStorage)
        assertNotNull(databaseService.instrumentImagesStorage)
        // The cast fails with ClassCastException if another implementation is bound, which catches
        // a wrong binding as well as a wrong parameter count.
        assertEquals(4, (koin.get<MarketStreamService>() as MarketParamStore).paramsByQuikName.size)
        assertEquals(4, (koin.get<MarketService>() as ExtendedMarketService).fakeParams.size)

        val failures = mutableListOf<String>()
        // A factory can be registered under more than one key in the instance registry (for
        // example, through extra bound types), so distinct() makes sure each definition is
        // resolved only once.
        val factories = koin.instanceRegistry.instances.values.distinct()
        for (factory in factories) {
            val definition = factory.beanDefinition
            try {
                // A definition that needs parameters but has no entry in the map gets null here
                // and fails inside its constructor lambda, which puts it on the failure list.
                val instance = koin.get<Any>(definition.primaryType, definition.qualifier, parameters[definition.primaryType])
                assertNotNull(instance)
            } catch (e: Throwable) {
                failures += "${definition.primaryType.simpleName} (${definition.qualifier}): $e"
            }
        }
        // The joined list is the assertion message, so a failing run prints one line per broken
        // definition.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
