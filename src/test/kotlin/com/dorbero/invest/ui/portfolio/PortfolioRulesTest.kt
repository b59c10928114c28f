/*
 * Checks the rules under the portfolio tab without a server or a screen. The header's total and
 * P/L are built from a client's limit rows and depo positions. A row's profit is shown with its
 * percent, signed and coloured. A position row is formatted when it has no average price, and an
 * active order's row is matched and compared after a partial fill. The shared fixtures below are
 * built fresh for each test and passed straight to the functions under test.
 */
package com.dorbero.invest.ui.portfolio

import android.graphics.Color
import android.widget.TextView
import com.dorbero.invest.ui.portfolio.active_orders.adapter.ActiveOrdersAdapter
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.positivePlusForCommission

/** The rules behind the portfolio header's totals, the P/L the position rows show and the redrawing of an active order's row. */
@RunWith(RobolectricTestRunner::class)
class PortfolioRulesTest {
    /**
     * Gives each currency its plain code as its name, for the header builder that takes these
     * names.
     */
    private val names = object : CurrencyStringGetter {
        override val gbpSimpleName = "GBP"; override val usdSimpleName = "USD"; override val eurSimpleName = "EUR"
        override val cnySimpleName = "CNY"; override val rubSimpleName = "RUB"; override val chfSimpleName = "CHF"
        override val hkdSimpleName = "HKD"; override val kztSimpleName = "KZT"; override val aedSimpleName = "AED"
        override val trySimpleName = "TRY"
    }
    /**
     * Names the MOEX, SPB and OTC firms and the limit kind each is counted under. The OTC firm
     * MB0002 is counted under kind 365, not the kind 2 of the other two.
     */
    private val settings = InvestAppSettings(firmFond = "MC0001", firmSpb = "SPB01", firmValut = "MB0002",
        limitKind = "2", limitKindSpb = "2", limitKindOMS = "365")

    /**
     * Every limit row belongs to C0001 and is in roubles; only its firm, kind, value and P/L vary
     * between rows.
     */
    private fun limit(firm: String, kind: Int, value: String, profit: String) = PortfolioPosition("C0001").apply {
        firmid = firm; limitKind = kind; this.value = value; profitLoss = profit; currencyType = CurrencyType.SUR
    }

    /**
     * Depo rows default to client C0001; cbal is the amount held, and a zero cbal marks a position
     * that is no longer held.
     */
    private fun depo(scode: String, cbal: Double, profit: Double, ucode: String = "C0001") =
        DepoPosition(scode = scode, ucode = ucode, cbal = cbal, profitLossValue = profit)

    /**
     * The expected header sum is 417 187.75 + 275 701.25 + 141 000.00 = 833 889.00. The MB0002 row
     * of kind 2 (999.00) stays out, as MB0002 counts only under kind 365.
     */
    private val limits = listOf(limit("MC0001", 2, "417 187.75", "-450.00"), limit("SPB01", 2, "275 701.25", "7 076.25"),
        limit("MB0002", 365, "141 000.00", "0.00"), limit("MB0002", 2, "999.00", "0.00"))
    /**
     * The header's expected P/L is SBER 1040 + GAZP -2060 = -1020. SOLD holds nothing (cbal 0) and
     * LKOH belongs to C0002, so neither of them counts.
     */
    private val depos = listOf(depo("SBER", 100.0, 1040.0), depo("GAZP", 200.0, -2060.0), depo("SOLD", 0.0, 500.0),
        depo("LKOH", 3.0, 1050.0, ucode = "C0002"))

    @Test
    fun headerTotalIsTheThreeMarketsAndItsProfitThePositionsOfTheClient() {
        val item = limits.buildHeaderItem(settings, names, ClientCode("C0001", ClientCode.Type.BROKER), depos)!!
        // MOEX + SPB + OTC limits of their own limit kinds; P/L of the client's held positions only
        assertEquals("833 889.00", item.sum)
        assertEquals("-1 020.00", item.profitLoss)
        // percent of what was put in: -1020 * 100 / (833889 + 1020)
        assertEquals("-0.12", item.profitLossPercent)
    }

    @Test
    fun iisHeaderCountsTheMoexLimitAlone() {
        val item = limits.buildHeaderItem(settings, names, ClientCode("C0001", ClientCode.Type.IIS), depos)!!
        // For an IIS client the same limits give only the MOEX row, 417 187.75.
        assertEquals("417 187.75", item.sum)
        // No limit rows at all give no header item, not a zero total.
        assertEquals(null, emptyList<PortfolioPosition>().buildHeaderItem(settings, names, ClientCode("C0001", ClientCode.Type.BROKER), depos))
    }

    @Test
    fun profitPercentIsOfTheCostAndZeroWithoutOne() {
        // The cost here is the value less the profit. 110 - 10 = 100, so a profit of 10 is 10%,
        // and 90 - (-10) = 100, so -10 is -10%. For 10 - 10 there is no cost, and the result is
        // exactly 0.
        assertEquals(10.0, profitPercent(110.0, 10.0), 1e-9)
        assertEquals(-10.0, profitPercent(90.0, -10.0), 1e-9)
        assertEquals(0.0, profitPercent(10.0, 10.0), 0.0)
    }

    @Test
    fun aRowsProfitAndItsPercentCarryTheResultsSign() {
        val view = TextView(RuntimeEnvironment.getApplication())
        // The percent is passed unsigned and takes the amount's sign. A leading minus gives
        // "(-6.04%)" in the loss colour, a positive amount gets "+" on both numbers, and zero gets
        // neither sign and the neutral colour.
        view.positivePlusForCommission("-2 060.00 ₽", "6.04", Color.GRAY, Color.GREEN, Color.RED, 1, 2)
        assertEquals("-2 060.00 ₽ (-6.04%)", view.text.toString())
        assertEquals(Color.RED, view.currentTextColor)
        view.positivePlusForCommission("1 040.00 ₽", "4.33", Color.GRAY, Color.GREEN, Color.RED, 1, 2)
        assertEquals("+1 040.00 ₽ (+4.33%)", view.text.toString())
        assertEquals(Color.GREEN, view.currentTextColor)
        view.positivePlusForCommission("0.00 ₽", "0.00", Color.GRAY, Color.GREEN, Color.RED, 1, 2)
        assertEquals("0.00 ₽ (0.00%)", view.text.toString())
        assertEquals(Color.GRAY, view.currentTextColor)
    }

    @Test
    fun aPositionWithoutPriceShowsItsPiecesAndNoValue() {
        // No average price is given, so the row shows the piece count (cbal 5) where the average
        // would be. It blanks the balance and P/L, though texts for them were passed in.
        val noAverage = DepoPosition(scode = "X", ucode = "C0001", cbal = 5.0, balance = 100.0, balanceText = "100.00",
            profitLoss = "1.00").formatDepoPosition()
        assertEquals("5 шт.", noAverage.avgByPrice)
        assertEquals("", noAverage.balanceText)
        assertEquals("", noAverage.profitLoss)
    }

    @Test
    fun aPartlyFilledActiveOrderIsDrawnAgain() {
        // Builds two snapshots of order 7 on TQBR/SBER that differ only in quantity, as after a
        // partial fill.
        fun order(qty: Long) = BaseOrderWithInstrument(Order(7, "TQBR").apply { scode = "SBER"; this.qty = qty })
        val adapter = ActiveOrdersAdapter()
        // The same order keeps its row, but different contents make the row bind again and show
        // the new quantity.
        assertTrue(adapter.areItemsTheSame(order(2), order(1)))
        assertFalse(adapter.areContentsTheSame(order(2), order(1)))
        assertTrue(adapter.areContentsTheSame(order(2), order(2)))
    }
}
