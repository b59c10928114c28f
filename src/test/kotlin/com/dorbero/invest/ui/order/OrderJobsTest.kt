package com.dorbero.invest.ui.order

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.neworder.NewOrderGeneralFragment
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrderItem
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersFragment
import com.dorbero.invest.ui.portfolio.active_orders.recycler.ActiveOrdersAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.Kind
import stubs.StubServerRule

/** The jobs on active orders, logged in as demo from the program's start. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var main: NavigationActivity

    private fun current() = AppDriver.shown(main)

    /** Logs in, opens the portfolio tab and taps the header's orders button. */
    private fun openActiveOrders(): ActiveOrdersFragment {
        main = AppDriver.logIn()
        AppDriver.openTab(main, R.id.nav_portfolio)
        // The header acts once the portfolio knows its tab; a tap before that does nothing, so tap again.
        AppDriver.waitUntil(30) {
            if (current() !is ActiveOrdersFragment) main.findViewById<View>(R.id.ordersButton).performClick()
            Thread.sleep(500)
            current() is ActiveOrdersFragment
        }
        return current() as ActiveOrdersFragment
    }

    /** The active-orders list's order rows once [scode]'s order stands among them. */
    private fun rows(screen: ActiveOrdersFragment, scode: String): List<ActiveOrderItem> {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        var rows = emptyList<ActiveOrderItem>()
        AppDriver.waitUntil {
            rows = (list.adapter as ActiveOrdersAdapter).differ.currentList.filterIsInstance<ActiveOrderItem>()
            rows.any { it.scode == scode }
        }
        return rows
    }

    /** Taps the active orders' row of the stub's order of [kind]; returns its details screen. */
    private fun openDetails(kind: Kind, screen: ActiveOrdersFragment = openActiveOrders()): Pair<OrderDetailsFragment, Long> {
        val order = stub.server.state.orders.first { it.kind == kind }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rows(screen, order.sec.scode)
        val position = (list.adapter as ActiveOrdersAdapter).differ.currentList
            .indexOfFirst { it is ActiveOrderItem && it.orderNumber == order.number }
        AppDriver.tapRow(list, position)
        AppDriver.waitUntil { current() is OrderDetailsFragment }
        val details = current() as OrderDetailsFragment
        // Each kind's bind writes the order's client code; the rows it fills differ.
        AppDriver.waitUntil { details.requireView().findViewById<TextView>(R.id.tvOrderAccountName).text == order.ucode }
        return details to order.number
    }

    /** Taps [id] on [fragment] and waits until [done] (the taps act once the server grants trade access). */
    private fun click(fragment: Fragment, id: Int, done: () -> Boolean) {
        fragment.requireView().findViewById<View>(id).performClick()
        AppDriver.waitUntil(done = done)
    }

    @Test
    fun activeOrdersListTheStubsOrders() {
        val screen = openActiveOrders()
        val rows = rows(screen, "RU000A10OFF2")
        val active = stub.server.state.orders.filter { it.active }.map { it.number }.toSet()
        assertEquals(active, rows.map { it.orderNumber }.toSet())
        // A shown row names its instrument by its logo, or else by its initials.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitUntil {
            val shown = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.mapNotNull { holder ->
                ((list.adapter as ActiveOrdersAdapter).differ.currentList.getOrNull(holder.bindingAdapterPosition) as? ActiveOrderItem)
                    ?.let { it to holder.itemView.findViewById<View>(R.id.instrumentText).visibility }
            }
            shown.isNotEmpty() && shown.all { (item, text) -> (item.instrumentImage == null) == (text == View.VISIBLE) }
        }
    }

    @Test
    fun cancelAnActiveOrderOfEachKind() {
        var screen = openActiveOrders()
        for (kind in listOf(Kind.ORDER, Kind.STOP, Kind.NEG, Kind.POS)) {
            val (details, number) = openDetails(kind, screen)
            click(details, R.id.buttonCancel) { details.mode == 1 }
            click(details, R.id.buttonConfirm) { details.mode == 2 }
            assertFalse(kind.name, stub.server.state.orders.first { it.number == number }.active)
            main.onBackPressedDispatcher.onBackPressed()
            AppDriver.waitUntil { current() is ActiveOrdersFragment }
            screen = current() as ActiveOrdersFragment
            val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // A placement order stays listed in every state (its row tells the state); the others leave.
            AppDriver.waitUntil { (list.adapter as ActiveOrdersAdapter).differ.currentList.none {
                it is ActiveOrderItem && it.orderNumber == number && (kind != Kind.POS || it.state != 2) } }
        }
    }

    @Test
    fun changeAnOrderReplacesItThroughTheNewOrderForm() {
        val (details, number) = openDetails(Kind.ORDER)
        // The limit order's sum is the server's commission answer for it (SBER, 2 lots of 10 at 240).
        AppDriver.waitUntil { details.binding!!.textViewSum.text.toString() == "4 800.00 ₽" }
        val before = ShadowDialog.getLatestDialog()
        click(details, R.id.buttonChange) { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        AppDriver.waitUntil { current() is NewOrderGeneralFragment }
        assertFalse(stub.server.state.orders.first { it.number == number }.active)
        val query = current().requireArguments().getParcelable<NewOrderQuery>("new_order_query")!!
        assertEquals("SBER" to 2, query.scode to query.quantity)
    }
}
