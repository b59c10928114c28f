/*
 * Shows the portfolio summary header with account tabs, the portfolio value, its change, the
 * currency, the period, and the orders and history buttons. The services come from the global Koin
 * container. On attach the view wires a tab listener and click handlers, and starts collecting
 * header items and order counts on a main-thread scope. On detach it cancels that scope and
 * removes the listener. The selected tab index decides the account code (brokerage or IIS). That
 * code picks the calculation period shown, the key under which each order count is cached, and the
 * callback an orders click goes to.
 */
package com.dorbero.invest.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.PortfolioCalcPeriod
import com.google.android.material.tabs.TabLayout
import com.dorbero.invest.R
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext
import unnamed.FullPortfolioHeaderBinding
import unnamed.currencyFormat
import unnamed.fromHumanStringToDouble
import unnamed.getColorCompat
import unnamed.setTextWithDrawable

class FullPortfolioHeaderView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    // MARK: - Properties

    private val binding: FullPortfolioHeaderBinding = FullPortfolioHeaderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private val accountTabs: TabLayout get() = binding.fullPortfolioHeaderAccountTabs
    private val portfolioValue: TextView get() = binding.fullPortfolioHeaderPortfolioValue
    private val portfolioChangeValue: TextView get() = binding.fullPortfolioHeaderPortfolioChangeValue
    private val currencyBtn: Button get() = binding.fullPortfolioHeaderCurrencyBtn
    private val ordersBtn: Button get() = binding.fullPortfolioHeaderOrdersBtn
    private val historyBtn: Button get() = binding.fullPortfolioHeaderHistoryBtn
    private val periodValue: TextView get() = binding.fullPortfolioHeaderPeriodValue

    /**
     * Changed only by the tab listener, and read by clientCodeFromActiveTab and
     * handleOrderButtonClick.
     */
    private var activeTabIndex = INITIAL_TAB_INDEX

    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    var onCurrencyBtnClick : () -> Unit = {}
    var onPeriodBtnClick : () -> Unit = {}
    var onBrokOrdersBtnClick : (Int) -> Unit = {}
    var onHistoryBtnClick : () -> Unit = {}
    var onAccountSelect : (Int) -> Unit = {}
    var onIISOrdersBtnClick : (Int) -> Unit = {}

    /**
     * A fresh scope replaces this one on every attach, because a cancelled scope cannot start new
     * collections.
     */
    private var collectScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Resolved when the view is constructed, so Koin must already be started before this view is
     * inflated.
     */
    private val accountService: IAccountService = GlobalContext.get().koin.get<IAccountService>()
    private val portfolioHeaderService = GlobalContext.get().koin.get<IPortfolioHeaderService>()
    val portfolioTabs: TabLayout get() = accountTabs

    private val brokeragePeriod: PortfolioCalcPeriod get() = accountService.portfolioBrokerageCalcPeriod

    private val iisPeriod: PortfolioCalcPeriod get() = accountService.portfolioIISCalcPeriod

    /**
     * Only the index equal to BROKERAGE.position maps to BROKERAGE; every other index maps to IIS.
     */
    private val clientCodeFromActiveTab: ClientCodes
        get() {
            return when (activeTabIndex) {
                ClientCodes.BROKERAGE.position -> ClientCodes.BROKERAGE
                else -> ClientCodes.IIS
            }
        }

    private var currentItem: HeaderItem? = null

    private var brokerageItem: HeaderItem? = null

    private var iisItem: HeaderItem? = null

    private var totalItem: HeaderItem? = null

    /**
     * Holds the last known orders count per account code; a missing or non-zero entry lets the
     * orders button act.
     */
    private val ordersCountByCode: HashMap<ClientCodes, Int> = hashMapOf()

    /**
     * A null item leaves all header views unchanged. Otherwise the change text is composed as
     * "change symbol (percent%)" before it is styled.
     */
    private fun setHeaderWithItem(item: HeaderItem?) {
        item?.let {
            setPortfolioValue(it.brokerageSubValue)
            val change = it.brokerageChange.fromHumanStringToDouble().currencyFormat(it.brokerageChange)
            val percent = it.changePercent
            setPortfolioChangeValue("$change ${it.symbol} ($percent%)")
            setCurrencySymbol(it.symbol)
        }
    }

    private fun setPortfolioValue(value: String) {
        portfolioValue.text = value.fromHumanStringToDouble().currencyFormat(value)
    }

    private fun setPortfolioChangeValue(value: String) {
        // The sign is taken from the number parsed out of the whole composed text. For example, a
        // parsed value of 12.5 gives POSITIVE and 0.0 gives FLAT.
        val changeNumber = value.fromHumanStringToDouble()
        val change =
            when {
                changeNumber > 0.0 -> Change.POSITIVE
                changeNumber < 0.0 -> Change.NEGATIVE
                else -> Change.FLAT
            }

        // Every plus and minus sign is removed, including the one in the percent part, because the
        // arrow icon shows the direction. For example, "-3 ₽ (-1%)" becomes "3 ₽ (1%)".
        val numberWithoutSign = value.replace("+", "").replace("-", "")

        val color =
            when (change){
                Change.NEGATIVE -> {
                    // arrow-down icon
                    portfolioChangeValue.setTextWithDrawable(numberWithoutSign, 2131231016)
                    R.color.pale_red
                }
                Change.POSITIVE -> {
                    // arrow-up icon
                    portfolioChangeValue.setTextWithDrawable(numberWithoutSign, 2131231018)
                    R.color.green
                }
                Change.FLAT -> {
                    // A zero change shows the original text unchanged and with no arrow.
                    portfolioChangeValue.text = value
                    R.color.middleGrey
                }
            }

        portfolioChangeValue.setTextColor(getColorCompat(color))
    }

    private fun setCurrencySymbol(value: String) {
        currencyBtn.text = value
    }

    /**
     * Only the orders and history buttons are affected; the currency and period controls stay
     * clickable.
     */
    fun setButtonsClickable(clickable: Boolean) {
        ordersBtn.isClickable = clickable
        historyBtn.isClickable = clickable
    }

    fun setPeriod(text: String) {
        periodValue.text = text
    }

    private fun setOrdersCount(count: Int) {
        ordersBtn.text = count.toString()
    }

    // MARK: - Initializing

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling the previous scope first keeps a re-attached view from running two collectors
        // for the same subscription.
        collectScope.cancel()
        collectScope = CoroutineScope(Dispatchers.Main)

        // The listener is kept in tabSelectedListener so that detach can remove it; otherwise each
        // attach would add another one.
        accountTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabIndex = tab?.position ?: return

                activeTabIndex = tabIndex
                onAccountSelect.invoke(tabIndex)

                // The period shown follows the account of the newly selected tab and is read from
                // the account service at that moment.
                val period = when (clientCodeFromActiveTab) {
                    ClientCodes.BROKERAGE -> brokeragePeriod
                    else -> iisPeriod
                }
                setPeriod(period.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        }.also { tabSelectedListener = it })
        currencyBtn.setOnClickListener { onCurrencyBtnClick.invoke() }
        ordersBtn.setOnClickListener {
            val currentClientCode = clientCodeFromActiveTab

            val ordersCount = ordersCountByCode[currentClientCode]

            // A zero count makes the click do nothing; an unknown (null) count is treated as
            // non-zero.
            if (ordersCount == null || ordersCount != 0) {
                handleOrderButtonClick()
            }
        }
        historyBtn.setOnClickListener { onHistoryBtnClick.invoke() }
        periodValue.setOnClickListener { onPeriodBtnClick.invoke() }

        portfolioHeaderService.headerItemSubscription().onEach {
            setHeaderWithItem(it)
        }.collect(collectScope)

        portfolioHeaderService.orderCountSubscription().onEach {
            // The count is filed under whichever tab is active when it arrives, so after a tab
            // switch the next value is stored for the new account.
            ordersCountByCode[clientCodeFromActiveTab] = it
            setOrdersCount(it)
        }.collect(collectScope)

        // Both codes start at zero, which keeps the orders button inert for an account until a
        // count has been stored for it.
        ordersCountByCode[ClientCodes.IIS] = 0
        ordersCountByCode[ClientCodes.BROKERAGE] = 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancelling the scope stops both the header and order count collections started in
        // onAttachedToWindow.
        collectScope.cancel()
        tabSelectedListener?.let { accountTabs.removeOnTabSelectedListener(it) }
        tabSelectedListener = null
    }

    /**
     * Tab index 0 goes to the brokerage callback and any other index goes to the IIS callback;
     * both callbacks receive the index.
     */
    private fun handleOrderButtonClick() {
        val activeIndex = this@FullPortfolioHeaderView.activeTabIndex
        if (activeIndex == 0) {
            onBrokOrdersBtnClick.invoke(activeIndex)
        } else {
            onIISOrdersBtnClick.invoke(activeIndex)
        }
    }

    private enum class Change {
        NEGATIVE,
        POSITIVE,
        FLAT
    }

    companion object {
        private const val INITIAL_TAB_INDEX: Int = 0
    }
}
