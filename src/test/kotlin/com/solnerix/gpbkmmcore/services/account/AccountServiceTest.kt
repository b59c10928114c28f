/*
 * Builds an AccountService from fakes, feeds it money limits and portfolios for two firms, and
 * checks getPortfolioSum for the client code C1. The fake settings name MC1 as firmFond and MB2 as
 * firmValut. The fake isIIS answer decides whether MB2's portfolio counts toward the sum.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.coroutinecontextservice.CCS
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.fake
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class AccountServiceTest {

    /**
     * The firm codes passed to receive match these settings: MC1 is firmFond and MB2 is firmValut.
     */
    private val settings = InvestAppSettings(firmFond = "MC1", firmSpb = "SPB1", firmValut = "MB2", tag = "EQTV")

    /**
     * iisTemplates is the answer the fake isIIS gives for every client code.
     */
    private fun accountService(iisTemplates: Boolean): AccountService {
        // With one argument, format returns its text. With two, args[1] is the number of decimals,
        // so (1.5, 2) gives "1.50". Locale.ROOT keeps a dot as the decimal sign.
        val stringUtils = fake<IStringUtils>(
            "format" to { args -> if (args.size == 1) args[0].toString() else String.format(Locale.ROOT, "%.${args[1]}f", args[0]) },
            "parseDouble" to { args -> (args[0] as String).toDouble() },
        )
        // Arguments are positional. Each bare fake() answers every call with an empty value of its
        // return type.
        return AccountService(
            CCS(), fake(),
            fake<IInvestAppInfoService>("getSettings" to { _ -> settings }, "isIIS" to { _ -> iisTemplates }),
            fake(),
            fake<IMarketInstrumentService>("getInstrumentType" to { _ -> MarketInstrumentType.Unknown }),
            fake(), fake(), fake(), stringUtils, fake(), fake(), fake(), fake(), fake(), fake(),
        )
    }

    /**
     * For each firm, the money limit is sent before the portfolio, in that order.
     */
    private fun AccountService.receive(firm: String, limitKind: Int, allAssets: Double) {
        onMoneyLimit(MoneyLimit("SUR", "EQTV", "C1", firm, limitKind))
        onPortfolio(Portfolio(ucode = "C1", firmID = firm, limitKind = limitKind, currency = "SUR", allAssets = allAssets))
    }

    @Test
    fun portfolioSumAddsTheStockAndCurrencyMarketPortfolios() {
        val service = accountService(iisTemplates = false)
        // 1000.5 from MC1 plus 200.0 from MB2 gives 1200.5.
        service.receive("MC1", 1, 1000.5)
        service.receive("MB2", 365, 200.0)
        assertEquals(1200.5, service.getPortfolioSum("C1"), 1e-9)
    }

    @Test
    fun portfolioSumOfAnIisLeavesTheCurrencyMarketOut() {
        val service = accountService(iisTemplates = true)
        service.receive("MC1", 1, 1000.5)
        service.receive("MB2", 365, 200.0)
        // The client code is classified once its limits are processed after the portfolio.
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 10 ms for up to 5 s and stops as soon as C1 reads as IIS. If the deadline
        // passes, the assertion still runs and fails.
        while (!service.isIIS("C1") && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Only MC1's 1000.5 remains once C1 counts as an IIS.
        assertEquals(1000.5, service.getPortfolioSum("C1"), 1e-9)
    }
}
