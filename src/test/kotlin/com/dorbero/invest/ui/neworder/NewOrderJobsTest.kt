package com.dorbero.invest.ui.neworder

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.instrument.InstrumentFragmentDirections
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment
import com.dorbero.invest.ui.neworder.confirm.NewOrderConfirmFragment
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.StubServerRule
import unnamed.MarketStreamService

/** Orders from the new-order screen through the confirm screen to the stub. */
@RunWith(RobolectricTestRunner::class)
class NewOrderJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var main: NavigationActivity

    /** Logs in and opens the new-order screen as the instrument card's buy/sell buttons do. */
    private fun openOrder(operation: NewOrderOperation, ccode: String, scode: String, isPosOrder: Boolean = false, offeringType: String = "") {
        main = AppDriver.logIn()
        AppDriver.openTab(main, R.id.nav_portfolio)
        // a user opens an instrument once the portfolio shows: its account page, as it resumes, gives the header
        // its account, whose active orders (demo's C0001 has some in the data file) the orders button counts
        AppDriver.waitUntil { activeOrdersCount() != "0" }
        // An offering's order is opened from its card, which shows the offering's terms once AskPublicOffering's answer is in.
        if (isPosOrder) AppDriver.waitUntil { !GlobalContext.get().get<ITradeSettingsService>().getMaxCouponRate(makeCSCode(ccode, scode)).isNullOrEmpty() }
        // Another order is opened from its card, which shows the instrument's quotes once they are in.
        else AppDriver.waitUntil { GlobalContext.get().get<MarketStreamService>().findFirstNonZeroDouble(ccode, scode, "offer") != null }
        val action = InstrumentFragmentDirections.actionToNewOrderWithoutQuery(operation, ccode, scode, false, isPosOrder, offeringType)
        main.navController!!.navigate(R.id.newOrderDest, action.arguments)
        AppDriver.waitUntil { form()?.view != null }
    }

    private fun screen() = AppDriver.shown(main)

    /** The order form (the type screen) inside the new-order screen. */
    private fun form(): BaseNewOrderItemFragment<*>? = (screen().childFragmentManager
        .findFragmentById(R.id.new_order_navigation_host) as? NavHostFragment)
        ?.childFragmentManager?.primaryNavigationFragment as? BaseNewOrderItemFragment<*>

    private fun <T : View> field(id: Int): T = form()!!.requireView().findViewById(id)

    private fun type(id: Int, text: String) {
        field<EditText>(id).setText(text)
        settle()
    }

    /** Lets the form's debounced inputs and the stub's answers arrive. */
    private fun settle() {
        val end = System.currentTimeMillis() + 1500
        AppDriver.waitUntil { System.currentTimeMillis() > end }
    }

    /** Picks an order type in the form's type list (0 market, 1 limit, 2 stop-limit, 3 take-profit). */
    private fun pickType(index: Int, formClass: Class<*>) {
        field<View>(R.id.typeLabel).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView_withdraw_accounts)
        list.performItemClick(list.getChildAt(index) ?: list, index, index.toLong())
        AppDriver.waitUntil { formClass.isInstance(form()) && form()?.view != null }
    }

    /** Submits the form once its button is enabled and returns the confirm screen. */
    private fun submit(): NewOrderConfirmFragment {
        // Under load the form may still be settling when the button first enables: click again after a pause.
        var clicked = 0L
        AppDriver.waitUntil(60) {
            val button = form()?.view?.findViewById<View>(R.id.submitButton)
            if (button != null && button.isEnabled && System.currentTimeMillis() - clicked > 5000) {
                button.performClick()
                clicked = System.currentTimeMillis()
            }
            (screen() as? NewOrderConfirmFragment)?.view != null
        }
        return screen() as NewOrderConfirmFragment
    }

    private fun orders() = synchronized(stub.server.state.lock) { stub.server.state.orders.toList() }

    /** Confirms and returns the order the stub registered. */
    private fun confirm(confirm: NewOrderConfirmFragment): stubs.StubOrder {
        val before = orders().size
        confirm.requireView().findViewById<View>(R.id.buttonConfirm).performClick()
        AppDriver.waitUntil { orders().size > before && confirm.viewModel.resultMessage.value != null }
        return orders().last()
    }

    private fun activeOrdersCount() = main.findViewById<TextView>(R.id.ordersButton).text.toString()

    @Test
    fun limitOrderReachesTheStubAndShowsItsResult() {
        openOrder(NewOrderOperation.BUY, "TQBR", "SBER")
        val activeBefore = activeOrdersCount()
        type(R.id.etNewOrderCountLot, "2")
        type(R.id.etNewOrderEditablePriceValue, "241.00")
        val confirm = submit()
        // The quantity is entered in lots; SBER's lot is 10 pieces.
        assertEquals("20 шт.", confirm.requireView().findViewById<TextView>(R.id.textViewQuantity).text.toString())
        val order = confirm(confirm)
        assertEquals(stubs.Kind.ORDER, order.kind)
        assertEquals("SBER", order.sec.scode)
        assertEquals(false, order.sell)
        assertEquals(false, order.market)
        assertEquals(241.0, order.price, 1e-9)
        assertEquals(2L, order.qty)
        assertEquals(3, confirm.viewModel.resultMessage.value!!.status)
        AppDriver.waitUntil(40) { (activeOrdersCount().toIntOrNull() ?: 0) > (activeBefore.toIntOrNull() ?: 0) }
    }

    @Test
    fun anOrderTheStubRefusesShowsItsError() {
        openOrder(NewOrderOperation.BUY, "TQBR", "SBER")
        type(R.id.etNewOrderCountLot, "2")
        type(R.id.etNewOrderEditablePriceValue, "241.00")
        val confirm = submit()
        // The money is gone by the time the order is confirmed.
        synchronized(stub.server.state.lock) { stub.server.state.money.filter { it.ucode == "C0001" }.forEach { it.cbal = 0.0 } }
        val before = orders().size
        confirm.requireView().findViewById<View>(R.id.buttonConfirm).performClick()
        AppDriver.waitUntil { confirm.viewModel.errorMessage.value != null }
        val message = confirm.viewModel.errorMessage.value!!
        AppDriver.waitUntil { org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it.isShowing &&
            it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message } }
        assertTrue(message, message.startsWith("Not enough money"))
        assertEquals(before, orders().size)
    }

    @Test
    fun aLostConnectionClosesTheConfirmScreen() {
        openOrder(NewOrderOperation.BUY, "TQBR", "SBER")
        type(R.id.etNewOrderCountLot, "2")
        type(R.id.etNewOrderEditablePriceValue, "241.00")
        submit()
        stub.restart()
        AppDriver.waitUntil { screen() !is NewOrderConfirmFragment }
    }

    @Test
    fun theFormStopsAnEmptyOrTooLargeQuantity() {
        openOrder(NewOrderOperation.BUY, "TQBR", "SBER")
        type(R.id.etNewOrderEditablePriceValue, "241.00")
        type(R.id.etNewOrderCountLot, "2")
        AppDriver.waitUntil { field<View>(R.id.submitButton).isEnabled }
        type(R.id.etNewOrderCountLot, "")
        // The menu button checks the empty quantity again.
        field<View>(R.id.menuButton).performClick()
        assertFalse(field<View>(R.id.submitButton).isEnabled)
        // 250 000 roubles buy at most 103 lots of 10 at 241.
        type(R.id.etNewOrderCountLot, "104")
        assertFalse(field<View>(R.id.submitButton).isEnabled)
    }

    @Test
    fun theLimitPriceStartsAtTheOfferForABuyAndAnEmptyPriceStopsTheForm() {
        openOrder(NewOrderOperation.BUY, "TQBR", "SBER")
        val offer = synchronized(stub.server.state.lock) { stub.server.state.sec("TQBR", "SBER")!!.offer }
        // the form's views are looked up each time: under load the form may be made again as its data arrives
        AppDriver.waitUntil { field<EditText>(R.id.etNewOrderEditablePriceValue).text.toString().replace(',', '.').toDoubleOrNull() == offer }
        type(R.id.etNewOrderCountLot, "2")
        AppDriver.waitUntil { field<View>(R.id.submitButton).isEnabled }
        type(R.id.etNewOrderEditablePriceValue, "")
        assertFalse(field<View>(R.id.submitButton).isEnabled)
    }

    @Test
    fun marketOrderIsFilledIntoPositionsAndMoney() {
        openOrder(NewOrderOperation.BUY, "TQBR", "SBER")
        pickType(0, com.dorbero.invest.ui.neworder.order.market.NewOrderMarketFragment::class.java)
        val cash = synchronized(stub.server.state.lock) { stub.server.state.cash("C0001", "MC0001", "SUR") }
        type(R.id.etNewOrderCountLot, "1")
        val order = confirm(submit())
        assertEquals(stubs.Kind.ORDER, order.kind)
        assertTrue(order.market)
        assertEquals(1L, order.qty)
        AppDriver.waitUntil { order.status == 2 }
        synchronized(stub.server.state.lock) {
            assertEquals(110.0, stub.server.state.positionPieces("C0001", "MC0001", "SBER"), 1e-9)
            assertTrue(stub.server.state.cash("C0001", "MC0001", "SUR") < cash)
        }
    }

    @Test
    fun stopLimitOrderReachesTheStub() {
        openOrder(NewOrderOperation.SELL, "TQBR", "SBER")
        pickType(2, com.dorbero.invest.ui.neworder.stop_order.stop_limit.NewOrderStopLimitFragment::class.java)
        type(R.id.etNewOrderCountLot, "3")
        type(R.id.etNewOrderStopLimitValue, "230.00")
        type(R.id.etNewOrderEditablePriceValue, "229.50")
        val order = confirm(submit())
        assertEquals(stubs.Kind.STOP, order.kind)
        assertEquals(1, order.stopType)
        assertTrue(order.sell)
        assertEquals(230.0, order.stopPrice, 1e-9)
        assertEquals(229.5, order.price, 1e-9)
        assertEquals(3L, order.qty)
    }

    @Test
    fun takeProfitOrderReachesTheStub() {
        openOrder(NewOrderOperation.SELL, "TQBR", "SBER")
        pickType(3, com.dorbero.invest.ui.neworder.stop_order.take_profit.NewOrderTakeProfitFragment::class.java)
        type(R.id.etNewOrderCountLot, "2")
        type(R.id.etNewOrderActivationPriceValue, "260.00")
        type(R.id.offsetValue, "1")
        type(R.id.spreadValue, "0.5")
        val order = confirm(submit())
        assertEquals(stubs.Kind.STOP, order.kind)
        assertEquals(6, order.stopType)
        assertTrue(order.sell)
        assertEquals(260.0, order.takeProfit, 1e-9)
        assertEquals(1.0, order.offset, 1e-9)
        assertEquals(0.5, order.spread, 1e-9)
        assertEquals(2L, order.qty)
    }

    @Test
    fun placementOrderAtPriceReachesTheStub() {
        openOrder(NewOrderOperation.BUY, "PSAU", "RU000A10OFF2", isPosOrder = true, offeringType = "atprice")
        type(R.id.etNewOrderCountLot, "4")
        type(R.id.etNewOrderEditablePriceValue, "100.50")
        val order = confirm(submit())
        assertEquals(stubs.Kind.POS, order.kind)
        assertEquals(100.5, order.price, 1e-9)
        assertEquals(4L, order.qty)
    }

    @Test
    fun placementOrderAtRateReachesTheStub() {
        openOrder(NewOrderOperation.BUY, "PSAU", "RU000A10OFF2", isPosOrder = true, offeringType = "atrate")
        // the form puts the offering's upper rate in the field as its first data comes; the user types over it
        AppDriver.waitUntil { field<EditText>(R.id.etNewOrderEditableCouponRateValue).text.isNotEmpty() }
        type(R.id.etNewOrderCountLot, "5")
        type(R.id.etNewOrderEditableCouponRateValue, "13")
        val order = confirm(submit())
        assertEquals(stubs.Kind.POS, order.kind)
        assertEquals(13.0, order.couponRate, 1e-9)
        assertEquals(5L, order.qty)
    }
}
