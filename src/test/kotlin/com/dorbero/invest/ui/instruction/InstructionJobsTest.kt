package com.dorbero.invest.ui.instruction

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.instruction.transfer.TransferMoneyFragment
import com.dorbero.invest.ui.instruction.transfer.confirm.TransferConfirmFragment
import com.dorbero.invest.ui.instruction.withdrawal.WithdrawalMoneyFragment
import com.dorbero.invest.ui.instruction.withdrawal.confirm.WithdrawalConfirmFragment
import com.dorbero.invest.ui.more.MoreListAdapter
import com.dorbero.invest.ui.more.withdrawal.WithdrawalFragment
import androidx.recyclerview.widget.ConcatAdapter
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioInnerPagerFragment
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.MoneyInstrumentItem
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyConfirmFragment
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyFragment
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyFragmentArgs
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioOuterPagerFragment
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioAvailableCurrencyAdapter
import com.google.android.material.tabs.TabLayout
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.StubServerRule
import unnamed.formatNumber
import unnamed.toDoubleValue

/** The money instruction jobs, logged in from the program's start. */
@RunWith(RobolectricTestRunner::class)
class InstructionJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var main: NavigationActivity

    private fun current() = AppDriver.shown(main)

    private fun cash(ucode: String, firm: String, valut: String) = stub.server.state.cash(ucode, firm, valut)

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Picks the entry [text] of the selection dialog that [view]'s tap opens. */
    private fun choose(view: TextView, text: String) {
        view.performClick()
        AppDriver.waitUntil { dialog() != null }
        val list = dialog()!!.findViewById<android.widget.ListView>(R.id.listView_withdraw_accounts)
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        AppDriver.waitUntil { dialog() == null }
    }

    /**
     * Logs in and waits for the instruction plugin's answer: the money screens ask for their recipients with the
     * classes it gives only as they open (a user who opens them sooner gets no recipients until they open again).
     */
    private fun logIn(login: String = "demo", password: String = "demo123", code: String? = null) =
        AppDriver.logIn(login, password, code).also {
            AppDriver.waitUntil { GlobalContext.get().get<IInstructionService>().answerInitInstrPluginWasReceived() }
        }

    /** Opens More -> Withdrawal and goes on to the withdrawal form; with [code], the trading code asked first. */
    private fun openWithdrawalFromMore(login: String = "demo", password: String = "demo123", code: String? = null): WithdrawalMoneyFragment {
        main = logIn(login, password, code)
        val more = AppDriver.openTab(main, R.id.nav_settings)
        val list = more.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitUntil { list.childCount > 0 }
        val position = (list.adapter as MoreListAdapter).differ.currentList
            .indexOfFirst { it.title.startsWith(main.getString(R.string.more_withdrawal)) }
        AppDriver.tapRow(list, position)
        AppDriver.waitUntil { current() is WithdrawalFragment }
        val button = current().requireView().findViewById<Button>(R.id.buttonMnpOpened)
        AppDriver.waitUntil { button.isShown }
        button.performClick()
        if (code != null) {
            AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.twoFactorFragment }
            assertTrue(AppDriver.fragments(main.supportFragmentManager).none { it is WithdrawalMoneyFragment })
            AppDriver.enterCode(main, code)
        }
        AppDriver.waitUntil { current() is WithdrawalMoneyFragment && current().view != null }
        return current() as WithdrawalMoneyFragment
    }

    /** The portfolio page that shows the money row of [type] in [valut], and the row. */
    private fun moneyRow(type: MoneyPositionType, valut: String): Pair<PortfolioInnerPagerFragment, MoneyInstrumentItem>? =
        AppDriver.fragments(main.supportFragmentManager).filterIsInstance<PortfolioInnerPagerFragment>()
            .filter { it.isResumed && it.view != null }.firstNotNullOfOrNull { pager ->
                pager.moneyAdapter?.differ?.currentList?.filterIsInstance<MoneyInstrumentItem>()
                    ?.firstOrNull { it.type == type && it.valut == valut }?.let { pager to it }
            }

    /**
     * Opens the Portfolio tab, taps the brokerage account's money row of [type] in [valut] and returns the
     * money sheet that opens.
     */
    private fun openMoneySheet(type: MoneyPositionType, valut: String): Dialog {
        main = logIn()
        AppDriver.openTab(main, R.id.nav_portfolio)
        if (type == MoneyPositionType.OTCMoney) {
            // OTC money is on the brokerage account's last market tab.
            // The tabs are made again as the account's markets arrive: the last one is selected until its page shows.
            AppDriver.waitUntil {
                AppDriver.fragments(main.supportFragmentManager).firstOrNull { it is PortfolioOuterPagerFragment && it.isResumed }
                    ?.requireView()?.findViewById<TabLayout>(R.id.tabLayout)?.takeIf { it.tabCount > 1 }
                    ?.let { tabs -> tabs.getTabAt(tabs.tabCount - 1)!!.takeIf { !it.isSelected }?.select() }
                moneyRow(type, valut) != null
            }
        }
        // The page and its lists are made again as data arrives: the row is found and scrolled to until it shows.
        var holder: RecyclerView.ViewHolder? = null
        AppDriver.waitUntil {
            holder = moneyRow(type, valut)?.let { (pager, row) ->
                val recycler = pager.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                val concat = recycler.adapter as ConcatAdapter
                val money = pager.moneyAdapter!!
                val position = concat.adapters.takeWhile { it !== money }.sumOf { it.itemCount } + money.differ.currentList.indexOf(row)
                recycler.findViewHolderForAdapterPosition(position).also { if (it == null) recycler.scrollToPosition(position) }
            }
            holder != null
        }
        holder!!.itemView.performClick()
        AppDriver.waitUntil { dialog() != null }
        return dialog()!!
    }

    @Test
    fun transferFromTheMoneySheetMovesMoneyBetweenOwnAccounts() {
        val sheet = openMoneySheet(MoneyPositionType.MoexMoney, "SUR")
        sheet.findViewById<TextView>(R.id.title).performClick()
        AppDriver.waitUntil { current() is TransferMoneyFragment && current().view != null }
        val view = current().requireView()
        view.findViewById<TextView>(R.id.editTextSum).text = "2500"
        view.findViewById<Button>(R.id.buttonConfirm).performClick()
        AppDriver.waitUntil { current() is TransferConfirmFragment && current().view != null }
        val moex = cash("C0001", "MC0001", "SUR")
        val otc = cash("C0001", "MB0002", "SUR")
        current().requireView().findViewById<Button>(R.id.buyConfirmBtn).performClick()
        AppDriver.waitUntil { cash("C0001", "MC0001", "SUR") != moex }
        assertEquals(moex - 2500.0, cash("C0001", "MC0001", "SUR"), 1e-6)
        assertEquals(otc + 2500.0, cash("C0001", "MB0002", "SUR"), 1e-6)
        assertEquals(3, stub.server.state.instructions.last().subtype)
        // The result's dialog leads back to the form, back from there is the portfolio, whose row shows the stub's money.
        AppDriver.waitUntil { dialog() is AlertDialog }
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { current() is TransferMoneyFragment }
        main.onBackPressed()
        AppDriver.waitUntil { moneyRow(MoneyPositionType.MoexMoney, "SUR")?.second?.balanceValue == moex - 2500.0 }
    }

    @Test
    fun theTransferFormOffersTheSumLessTheBlockedAndWarnsAboveIt() {
        stub.server.state.money.first { it.ucode == "C0001" && it.firmid == "MC0001" && it.valut == "SUR" }.block = 10000.0
        val sheet = openMoneySheet(MoneyPositionType.MoexMoney, "SUR")
        sheet.findViewById<TextView>(R.id.title).performClick()
        AppDriver.waitUntil { current() is TransferMoneyFragment && current().view != null }
        val view = current().requireView()
        val sum = view.findViewById<TextView>(R.id.editTextSum)
        val confirm = view.findViewById<Button>(R.id.buttonConfirm)
        sum.text = "0"
        assertFalse(confirm.isEnabled)
        // The most that can go is the balance less what is blocked.
        view.findViewById<Button>(R.id.maxButton).performClick()
        assertEquals(240000.0, sum.text.toString().toDoubleValue(), 1e-6)
        assertTrue(confirm.isEnabled)
        sum.text = "240000.01"
        confirm.performClick()
        AppDriver.waitUntil { dialog() is AlertDialog }
        val warning = dialog() as AlertDialog
        assertTrue(warning.findViewById<TextView>(android.R.id.message)!!.text.contains(formatNumber(240000.0, 2, false)))
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppDriver.waitUntil { dialog() == null }
        assertTrue(current() is TransferMoneyFragment)
        assertTrue(stub.server.state.instructions.isEmpty())
    }

    @Test
    fun theTransferFormOffersAnEmptyAccountAsTheDestination() {
        // The OTC account is open but holds nothing yet.
        stub.server.state.money.filter { it.ucode == "C0001" && it.firmid == "MB0002" }.forEach { it.cbal = 0.0 }
        val sheet = openMoneySheet(MoneyPositionType.MoexMoney, "SUR")
        sheet.findViewById<TextView>(R.id.title).performClick()
        AppDriver.waitUntil { current() is TransferMoneyFragment && current().view != null }
        val to = current().requireView().findViewById<TextView>(R.id.writeInPlace)
        val otc = to.text.toString()
        choose(to, otc)
        assertEquals(otc, to.text.toString())
    }

    /** Opens the OTC row's sheet of [valut] and exchanges it for [to]: the currency order screen opens. */
    private fun exchange(valut: String = "USD", to: Set<String> = setOf("RUB", "SUR")): NewOrderMoneyFragment {
        val sheet = openMoneySheet(MoneyPositionType.OTCMoney, valut)
        val list = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        val index = (list.adapter as PortfolioAvailableCurrencyAdapter).items.indexOfFirst { it.currency.name in to }
        AppDriver.waitUntil { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<TextView>(R.id.tvText).performClick()
        AppDriver.waitUntil { current() is NewOrderMoneyFragment && current().view != null }
        return current() as NewOrderMoneyFragment
    }

    @Test
    fun exchangingAMoneyPositionOpensTheCurrencyOrderForItsPair() {
        // From the rouble row the dollars are bought (the stub's pair: curr1 USD, curr2 SUR); the dollar row's sale is the test below.
        val order = exchange("SUR", setOf("USD"))
        val args = NewOrderMoneyFragmentArgs.fromBundle(order.requireArguments())
        assertEquals(listOf("CETS", "USD000UTSTOM", NewOrderOperation.BUY), listOf(args.ccode, args.scode, args.operation))
    }

    @Test
    fun aCurrencyOrderWithALiveQuoteSellsTheDollars() {
        val order = exchange().requireView()
        order.findViewById<TextView>(R.id.countLotValue).text = "100"
        // The live quote ticks: the form is priced by the next quote for its subscription, and so is the confirm screen.
        val next = order.findViewById<Button>(R.id.btnConfirm)
        AppDriver.waitWithQuotes(stub.server, "CETS:USD000UTSTOM", "92.6", "92.61") { next.isEnabled }
        next.performClick()
        AppDriver.waitWithQuotes(stub.server, "CETS:USD000UTSTOM", "92.6", "92.61") {
            current() is NewOrderMoneyConfirmFragment && current().view != null
        }
        val usd = cash("C0001", "MB0002", "USD")
        val rub = cash("C0001", "MB0002", "SUR")
        current().requireView().findViewById<Button>(R.id.orderConfirmButton).performClick()
        // An order priced by a quote the market has left is filled by the next move.
        AppDriver.waitWithQuotes(stub.server, "CETS:USD000UTSTOM", "92.6", "92.61") { cash("C0001", "MB0002", "USD") != usd }
        assertEquals(usd - 100.0, cash("C0001", "MB0002", "USD"), 1e-6)
        assertTrue(cash("C0001", "MB0002", "SUR") > rub)
    }

    @Test
    fun withdrawalFromMoreSendsTheInstructionAndTakesTheMoney() {
        fill(openWithdrawalFromMore(), "1000")
        AppDriver.waitUntil { current() is WithdrawalConfirmFragment && current().view != null }
        val before = cash("C0001", "MC0001", "SUR")
        current().requireView().findViewById<Button>(R.id.button).performClick()
        AppDriver.waitUntil { cash("C0001", "MC0001", "SUR") != before }
        assertEquals(before - 1000.0, cash("C0001", "MC0001", "SUR"), 1e-6)
        assertEquals(5, stub.server.state.instructions.last().subtype)
    }

    /** Fills the withdrawal form with the rouble account and [sum], and presses its button. */
    private fun fill(form: WithdrawalMoneyFragment, sum: String) {
        val view = form.requireView()
        AppDriver.waitUntil { view.findViewById<TextView>(R.id.balanceView).text.toString() != "0.00" }
        choose(view.findViewById(R.id.recipientView), "Current account RUB")
        view.findViewById<TextView>(R.id.editTextSum).text = sum
        view.findViewById<Button>(R.id.buttonConfirm).performClick()
    }

    @Test
    fun aWithdrawalAboveTheAvailableSumIsWarnedOfAndRefused() {
        val form = openWithdrawalFromMore()
        val before = cash("C0001", "MC0001", "SUR")
        fill(form, "900000")
        AppDriver.waitUntil { dialog() is AlertDialog }
        val warning = dialog() as AlertDialog
        val max = form.requireView().findViewById<TextView>(R.id.balanceView).text.toString()
        assertTrue(warning.findViewById<TextView>(android.R.id.message)!!.text.contains(max))
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { current() is WithdrawalConfirmFragment && current().view != null }
        current().requireView().findViewById<Button>(R.id.button).performClick()
        AppDriver.waitUntil { (dialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.startsWith("Not enough money") == true }
        assertEquals(before, cash("C0001", "MC0001", "SUR"), 1e-6)
        assertTrue(stub.server.state.instructions.isEmpty())
    }

    @Test
    fun theWithdrawalFormOpensOnlyOnceTheSecondFactorCodeIsEntered() {
        assertEquals("C0003", openWithdrawalFromMore("sms", "sms123", "123456").viewModel.ucode)
    }
}
