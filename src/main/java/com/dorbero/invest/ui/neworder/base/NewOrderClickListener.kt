/*
 * Handles clicks for many controls of the new-order form through one listener, with the control
 * chosen by the integer action code given at construction. Each click reads the fragment's binding
 * and view model, then opens a dialog, hides the custom keyboard, submits the order through the
 * fragment's listener, or shows an info message made from a title string and a settings text. The
 * validity date picker writes the chosen date into the fragment's shared calendar. Any code not
 * matched falls through to the validity info message.
 */
package com.dorbero.invest.ui.neworder.base

import android.app.DatePickerDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderType
import java.util.Calendar
import java.util.Date
import unnamed.OrderFormBinding

class NewOrderClickListener(
    private val fragment: BaseNewOrderItemFragment<*>,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val binding = fragment.binding as OrderFormBinding?
        val viewModel = fragment.viewModel as BaseNewOrderItemViewModel
        when (actionId) {
            CLICK_TYPE -> fragment.showTypeDialog()
            CLICK_KEYBOARD -> binding?.keyboardView?.visibility = View.GONE
            CLICK_PLACE -> {
                // Missing binding, empty text or text that does not parse as an Int all give 0;
                // for example "12a" becomes 0.
                val quantityQuery = binding?.quantityInput?.text?.toString()?.let {
                    try {
                        it.toInt()
                    } catch (e: Exception) {
                        0
                    }
                } ?: 0
                // The quantity limit applies only to a sell with leverage allowed, outside an IIS
                // account and a class from settings; for example, with maxQuantity 10, quantity 15
                // is submitted for a buy but not for such a sell.
                if (quantityQuery <= fragment.maxQuantity || viewModel.query.isBuy || !viewModel.leverageAllowed || viewModel.isIisAccount() || viewModel.isClassFromSettings()) {
                    // Nothing is submitted while newOrderData holds no value.
                    viewModel.newOrderData.value?.let { query -> fragment.newOrderItemListener?.onSubmitOrder(viewModel.orderType, query) }
                }
            }
            CLICK_VALIDITY -> {
                val calendar = fragment.calendar
                // The picker opens on the calendar's current date, and picking a date only updates
                // that calendar; nothing here refreshes the form.
                DatePickerDialog(fragment.requireContext(), R.style.DialogThemeNoDimm, { _, year, month, day -> calendar.set(year, month, day) }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE]).apply {
                    // Today's instant as the minimum stops past days from being picked.
                    datePicker.minDate = Date().time
                    // Walks the picker's internal view tree by child index; a different layout
                    // makes these casts throw.
                    val dayTitle = (datePicker.getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout
                    // The year label may be wrapped in one more layout depending on the platform version
                    val year = dayTitle.getChildAt(0) as? TextView ?: (dayTitle.getChildAt(0) as LinearLayout).getChildAt(0) as TextView
                    val params = year.layoutParams as LinearLayout.LayoutParams
                    // Layout params use pixels, so the year label moves up by 50 px whatever the
                    // screen density.
                    params.topMargin = -50
                    year.layoutParams = params
                    val customTitle = fragment.layoutInflater.inflate(R.layout.dialog_title, null)
                    val internalTitle = (customTitle as? ConstraintLayout)?.getChildAt(0) as? TextView
                    // The title text is set only when the inflated view is a ConstraintLayout
                    // whose first child is a TextView; otherwise the view is still used unchanged.
                    customTitle.takeIf { internalTitle != null }?.also { internalTitle?.text = fragment.getString(R.string.order_validity) }
                    setCustomTitle(customTitle)
                }.show()
            }
            CLICK_STOP_PRICE -> fragment.showMessage(fragment.getString(R.string.stop_price), viewModel.settings.stopPriceInfo)
            CLICK_TAKE_PROFIT_PRICE -> fragment.showMessage(fragment.getString(R.string.price_take_profit), viewModel.settings.profitPriceInfo)
            CLICK_PRICE -> {
                // Any type other than stop-limit gets the limit-price title; stop-limit gets the
                // MOEX title for MOEX currency and the condition-price title otherwise.
                val res: Int = when {
                    viewModel.orderType != NewOrderType.STOP_LIMIT -> R.string.limit_price
                    viewModel.isCurrencyMoex -> R.string.price_stop_limit_moex
                    else -> R.string.condition_price
                }
                fragment.showMessage(fragment.getString(res), viewModel.settings.priceInfo)
            }
            CLICK_PRE_PRICE -> {
                val res: Int = when {
                    viewModel.isCurrencyMoex -> R.string.price_pre_price_moex_title
                    else -> R.string.price_pre_price_title
                }
                fragment.showMessage(fragment.getString(res), viewModel.settings.prePrice)
            }
            // Repo classes show their own commission text.
            CLICK_COMMISSION -> fragment.showMessage(fragment.getString(R.string.commission_info_title), if (viewModel.isRepoClass) viewModel.settings.commissionValueRepo else viewModel.settings.commissionValue)
            CLICK_PERCENT -> fragment.showMessage(fragment.getString(R.string.percent_info_title), viewModel.investSettings.settings.orderPercentInfo)
            CLICK_OFFSET -> fragment.showMessage(fragment.getString(R.string.offset_info_title), viewModel.investSettings.settings.orderOffsetInfo)
            CLICK_SPREAD -> fragment.showMessage(fragment.getString(R.string.spread_info_title), viewModel.investSettings.settings.orderSpreadInfo)
            else -> fragment.showMessage(fragment.getString(R.string.order_validity), viewModel.investSettings.settings.orderValidityInfo)
        }
    }

    companion object {
        /**
         * Action codes matched against actionId in onClick.
         */
        private const val CLICK_TYPE = 0
        private const val CLICK_KEYBOARD = 1
        private const val CLICK_PLACE = 2
        private const val CLICK_VALIDITY = 3
        private const val CLICK_STOP_PRICE = 4
        private const val CLICK_TAKE_PROFIT_PRICE = 5
        private const val CLICK_PRICE = 6
        private const val CLICK_PRE_PRICE = 7
        private const val CLICK_COMMISSION = 8
        private const val CLICK_PERCENT = 9
        private const val CLICK_OFFSET = 10
        private const val CLICK_SPREAD = 11
    }

}
