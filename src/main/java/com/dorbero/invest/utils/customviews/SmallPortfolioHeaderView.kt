/*
 * A compact portfolio header that shows either the account tabs or a group with the portfolio
 * value, its change, the currency and the period. At construction the layout is inflated, added as
 * a child and collected into a binding; the private properties are shortcuts into that binding.
 * Callers fill the header with setHeaderWithItem and setPeriod, toggle the tabs with
 * setTabsVisible, and set the two click lambdas, which the text views call once the view is
 * attached. Colors and arrow drawables come from getters injected through Koin.
 */
package com.dorbero.invest.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.google.android.material.tabs.TabLayout
import com.dorbero.invest.R
import com.dorbero.invest.ui.header.IHeaderColorGetter
import com.dorbero.invest.ui.header.IHeaderDrawableGetter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.LayoutPortfolioSmallHeaderBinding
import unnamed.applyChangeValue
import unnamed.currencyCode
import unnamed.currencySymbol
import unnamed.formatValue
import unnamed.setVisible

public class SmallPortfolioHeaderView(
    context: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(context, attributeSet), KoinComponent {

    private val binding: LayoutPortfolioSmallHeaderBinding
    /**
     * Both getters are resolved lazily through Koin, on first use in setChangeValue.
     */
    private val headerColorGetter: IHeaderColorGetter by inject()
    private val headerDrawableHeader: IHeaderDrawableGetter by inject()

    /**
     * These getters read the binding on each access and keep no state of their own.
     */
    private val currencyValue: TextView
        get() = binding.smallPortfolioHeaderCurrencyValue

    private val header: Group
        get() = binding.smallPortfolioHeaderMainGroup

    private val periodValue: TextView
        get() = binding.smallPortfolioHeaderPeriodValue

    private val portfolioChangeValue: TextView
        get() = binding.smallPortfolioHeaderPortfolioChangeValue

    private val portfolioValue: TextView
        get() = binding.smallPortfolioHeaderPortfolioValue

    private val tabs: TabLayout
        get() = binding.smallPortfolioHeaderAccountTabs

    /**
     * No-op by default. The click listeners call whichever lambda is set at tap time, so these can
     * be assigned before or after attachment.
     */
    public var onPeriodBtnClick: () -> Unit = {}
    public var onCurrencyBtnClick: () -> Unit = {}

    init {
        // Inflated without attaching and then added, so the layout's root becomes a child of this
        // view and the lookups below search that root.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_portfolio_small_header, this, false)
        addView(view)
        binding = run {
            // id tracks the view being looked up, so a failure names the first missing one.
            var id = 2131362855
            val accountTabs = ViewBindings.findChildViewById<TabLayout>(view, id)
            if (accountTabs != null) {
                id = 2131362856
                val currencyText = ViewBindings.findChildViewById<TextView>(view, id)
                if (currencyText != null) {
                    id = 2131362857
                    val mainGroup = ViewBindings.findChildViewById<Group>(view, id)
                    if (mainGroup != null) {
                        id = 2131362858
                        val periodText = ViewBindings.findChildViewById<TextView>(view, id)
                        if (periodText != null) {
                            id = 2131362859
                            val changeText = ViewBindings.findChildViewById<TextView>(view, id)
                            if (changeText != null) {
                                id = 2131362860
                                val valueText = ViewBindings.findChildViewById<TextView>(view, id)
                                if (valueText != null) {
                                    return@run LayoutPortfolioSmallHeaderBinding(
                                        view as ConstraintLayout,
                                        accountTabs,
                                        currencyText,
                                        mainGroup,
                                        periodText,
                                        changeText,
                                        valueText,
                                        2,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    /**
     * Exposes the tab row to callers.
     */
    public val tabLayout: TabLayout
        get() = tabs

    /**
     * Writes the same view that periodValue returns.
     */
    public fun setPeriod(text: String) {
        binding.smallPortfolioHeaderPeriodValue.text = text
    }

    public fun setActiveTab(position: Int) {}

    /**
     * The tabs and the main group always get opposite flags.
     */
    public fun setTabsVisible(visible: Boolean) {
        tabs.setVisible(visible, isInvisible = false)
        header.setVisible(!visible, isInvisible = false)
    }

    /**
     * A null item leaves every text as it was. Otherwise the value reads as the formatted sum, a
     * space and the raw symbol, while the currency view gets the symbol after currencySymbol
     * converts it.
     */
    public fun setHeaderWithItem(item: HeaderItem?) {
        if (item != null) {
            val sumFormatted = formatValue(currencyCode(item.sum), item.sum)
            portfolioValue.text = StringBuilder("$sumFormatted ${item.symbol}")
            setChangeValue(item)
            val symbolFormatted = currencySymbol(item.symbol)
            setCurrencySymbol(symbolFormatted)
        }
    }

    private fun setCurrencySymbol(text: String) {
        currencyValue.text = text
    }

    /**
     * Passes the change text ("profitLoss symbol") and the percent, then the arrows and colors in
     * the order down, up, minus, plus, null color. applyChangeValue takes them by position, so
     * this order has to match its parameters.
     */
    private fun setChangeValue(item: HeaderItem) {
        val changeValueCurrency = "${item.profitLoss} ${item.symbol}"
        val changeValueSum = item.profitLossPercent
        val drawableArrowUp = headerDrawableHeader.iconArrowUpPortfolio
        val drawableArrowDown = headerDrawableHeader.iconArrowDownPortfolio
        val colorPlus = headerColorGetter.greenCurrencyPortfolioHeader
        val colorMinus = headerColorGetter.redCurrencyPortfolioHeader
        val colorNull = headerColorGetter.greyCurrencyPortfolioHeader

        portfolioChangeValue.applyChangeValue(
            changeValueCurrency,
            changeValueSum,
            drawableArrowDown,
            drawableArrowUp,
            colorMinus,
            colorPlus,
            colorNull,
        )
    }

    /**
     * Set on every attach; each call replaces the earlier listener, so repeated attaches do not
     * stack handlers.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        currencyValue.setOnClickListener { onCurrencyBtnClick() }
        periodValue.setOnClickListener { onPeriodBtnClick() }
    }
}
