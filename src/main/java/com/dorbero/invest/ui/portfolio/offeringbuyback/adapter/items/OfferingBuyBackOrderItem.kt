package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items

import android.text.InputFilter
import android.text.InputType
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem.ViewTypes

/**
 * Allowed characters for numeric input: digits, both decimal separators, and minus.
 */
private const val NUMBER_FILTER = "0123456789.,-"

/**
 * [OfferingBuyBackItem] для UI по выкупу оферты
 */
sealed class OfferingBuyBackOrderItem(viewType: Int) : OfferingBuyBackItem(viewType) {

    /**
     * [OfferingBuyBackOrderItem] для строки с признаком INFO;
     *
     * @property paramName наименование параметра;
     * @property paramValue значение параметра;
     */
    data class ParameterRowWithInfoButton(
        val paramName: String = "Комиссия",
        val paramValue: String,
        override val itemID: String? = INFO_COMMISSION
    ) : OfferingBuyBackOrderItem(ViewTypes.INFO_ROW) {
        /**
         * A fixed default id means only one such row per list can be told apart by DiffUtil.
         */
        internal companion object{
            const val INFO_COMMISSION = "INFO_COMMISSION"
        }
    }

    /**
     * [OfferingBuyBackOrderItem] для редактируемой строки с признаком INFO;
     *
     * @property paramName наименование параметра;
     * @property paramValue значение параметра;
     */
    data class EditableRow(
        val paramName: String,
        val paramValue: String,
        override val itemID: String? = EDIT_QTY
    ) : OfferingBuyBackOrderItem(ViewTypes.EDIT) {
        /**
         * These are body properties, so copy() resets them to defaults and equals ignores them.
         */
        var inputType: Int = InputTypes.NUMBER_DECIMAL
        var inputFilters: Array<InputFilter> = arrayOf()
        var allowedChars = NUMBER_FILTER
        internal companion object{
            /**
             * A fixed default id, so the list holds one quantity row unless another id is passed.
             */
            const val EDIT_QTY = "EDIT_QTY"
        }
    }

    /**
     * [OfferingBuyBackOrderItem] для редактируемой строки;
     *
     * @property paramName наименование параметра;
     * @property paramValue значение параметра;
     * @property paramValueSymbol категория цены;
     */
    data class EditableDoubleRow(
        val paramName: String = "Цена выкупа",
        val paramValue: String,
        val paramValueSymbol: String,
        override val itemID: String? = EDIT_BUY_BACK_PRICE
    ) : OfferingBuyBackOrderItem(ViewTypes.EDITABLE_DOUBLE_ROW) {
        /**
         * Like EditableRow, these are reset by copy() and ignored by equals.
         */
        var inputType: Int = InputTypes.NUMBER_DECIMAL
        var inputFilters: Array<InputFilter> = arrayOf()
        var allowedChars = NUMBER_FILTER

        // Никогда не равен другому элементу, чтобы изменения всегда передавались через payload
        override fun equals(other: Any?): Boolean = false

        internal companion object{
            /**
             * A fixed default id for the single buy-back price row.
             */
            const val EDIT_BUY_BACK_PRICE = "EDIT_BUY_BACK_PRICE"
        }
    }

    /**
     * [OfferingBuyBackOrderItem] для выбора счета для списания
     *
     * @property accountName наименование счета
     * @property accountBalance баланс счета
     */
    data class AccountSelector(
        val title: String = "Счет",
        val accountName: String,
        val accountBalance: String,
        override val itemID: String? = title
    ) : OfferingBuyBackOrderItem(ViewTypes.ACCOUNT_SELECTOR)

    /**
     * The default input type of the editable rows.
     */
    private object InputTypes {

        /**
         * Используется для ввода дробного числа.
         */
        const val NUMBER_DECIMAL = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
}
