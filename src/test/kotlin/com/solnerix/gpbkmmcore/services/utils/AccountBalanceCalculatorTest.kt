/*
 * Checks which money balance AccountBalanceCalculator reports for a security of client C1. The
 * fake account service answers money positions from a map keyed by limit kind, with -1 for the
 * call without a kind. The settings' _classNegdeal string names the negotiated-deal classes. Type
 * 2 securities follow the bond rule, and type 1 follows the plain limit.
 */
package com.solnerix.gpbkmmcore.services.utils

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.fake
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.utils.accountbalancecalculator.AccountBalanceCalculator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AccountBalanceCalculatorTest {

    /**
     * Only balanceValue varies. Firm, client, currency and position type stay fixed.
     */
    private fun money(balance: Double) =
        MoneyPosition("MC1", "C1", "SUR", MoneyPositionType.MoexMoney).apply { balanceValue = balance }

    /** Money limits by limit kind; kind -1 answers getMoneyLimit (no kind). */
    private fun calculator(limits: Map<Int, Double>, negDealClasses: String = ""): AccountBalanceCalculator {
        // args[3] is read as the limit kind. A kind missing from the map answers null.
        val accountService = fake<IAccountService>(
            "getMoneyLimit" to { _ -> limits[-1]?.let { money(it) } },
            "getMoneyLimitWithLimitKind" to { args -> limits[args[3] as Int]?.let { money(it) } },
        )
        // The default "" lists no negotiated-deal class.
        val settings = InvestAppSettings(_classNegdeal = negDealClasses)
        val appInfo = fake<IInvestAppInfoService>("getSettings" to { _ -> settings })
        return AccountBalanceCalculator("C1", accountService, appInfo)
    }

    /**
     * Every security is SEC1 traded in SUR under firm MC1. Only the class code and type vary.
     */
    private fun secModel(ccode: String, type: Int) =
        SecModel(ClassModel(TradeClass(ccode, firmID = "MC1")), Sec("SEC1", tradeCurrency = "SUR", type = type))

    @Test
    fun bondBalanceIsTheSmallerNonZeroOfTheTwoLimitKinds() = runBlocking {
        // Kinds 1 and 2 give 500 and 300, so 300 is taken. With 500 and 0, the zero is passed over
        // and 500 is taken.
        assertEquals(300.0, calculator(mapOf(1 to 500.0, 2 to 300.0)).getPortfolioTotalMoneyBal(secModel("TQCB", 2)), 0.0)
        assertEquals(500.0, calculator(mapOf(1 to 500.0, 2 to 0.0)).getPortfolioTotalMoneyBal(secModel("TQCB", 2)), 0.0)
    }

    @Test
    fun nonBondBalanceIsThePlainMoneyLimit() = runBlocking {
        // A type 1 security takes the plain limit's 700 and ignores kind 1's 500.
        assertEquals(700.0, calculator(mapOf(-1 to 700.0, 1 to 500.0)).getPortfolioTotalMoneyBal(secModel("TQBR", 1)), 0.0)
    }

    @Test
    fun bondsOfNegotiatedDealClassesHaveNoBalance() = runBlocking {
        // PSOB is listed as a negotiated-deal class, so the result is 0 despite both limits being
        // set.
        assertEquals(0.0, calculator(mapOf(1 to 500.0, 2 to 300.0), "PSOB").getPortfolioTotalMoneyBal(secModel("PSOB", 2)), 0.0)
    }
}
