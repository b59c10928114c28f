package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items

/**
 * Родительский класс для всех Item`ов для RecyclerView
 *
 * @param viewType задается ViewTypes
 */
sealed class OfferingBuyBackItem(
    val viewType: Int
) {
    /**
     * These flags are declared in the class body. They are left out of equals, hashCode and
     * copy(), and a copy() resets them to their defaults.
     */
    var isEnabled = true
    var isError = false

    /**
     * Together with viewType this identifies a row for DiffUtil. Two null ids of the same type
     * match each other.
     */
    abstract val itemID: String?

    /**
     * [OfferingBuyBackItem] для кнопки
     */
    data class ActionButton(
        val title: String,
        val isEnable: Boolean,
        override val itemID: String?
    ) : OfferingBuyBackItem(ViewTypes.ACTION_BUTTON)

    /**
     * [OfferingBuyBackItem] для строк, содержащих название параметра со значением
     *
     * @property paramName наименование параметра
     * @property paramValue значение параметра
     */
    data class ParameterRow(
        val paramName: String,
        val paramValue: String,
        override val itemID: String = paramName
    ) : OfferingBuyBackItem(ViewTypes.PARAM_ROW)

    /**
     * [OfferingBuyBackItem] для View c Underline текстом
     *
     * @property text текст для UnderlineRow
     */
    data class UnderlineRow(
        val text: String,
        override val itemID: String = text
    ) : OfferingBuyBackItem(ViewTypes.UNDERLINE_ROW) {

        // Никогда не равен другому элементу, чтобы строка всегда перерисовывалась
        override fun equals(other: Any?): Boolean = false
    }

    /**
     * The values must stay distinct, and each one needs a factory in viewHolderFactory.
     */
    internal object ViewTypes {

        /**
         * Задает тип родителя [ActionButton]
         */
        const val ACTION_BUTTON = 0

        /**
         * Задает тип родителя [OfferingBuyBackInfoItem]
         */
        const val INFO = 2

        /**
         * Задает тип родителя [ParameterRow]
         */
        const val PARAM_ROW = 1

        /**
         * Задает тип для [OfferingBuyBackOrderItem.AccountSelector]
         */
        const val ACCOUNT_SELECTOR = 3

        /**
         * Задает тип для [OfferingBuyBackOrderItem.ParameterRowWithInfoButton]
         */
        const val INFO_ROW = 4

        /**
         * Задает тип для [OfferingBuyBackOrderItem.EditableRow]
         */
        const val EDIT = 5

        /**
         * Задает тип родителя [OfferingBuyBackConfirmItem]
         */
        const val CONFIRM_TEXT = 6

        /**
         * Задает тип родителя [UnderlineRow]
         */
        const val UNDERLINE_ROW = 7

        /**
         * Задает тип для [OfferingBuyBackSuccessItem]
         */
        const val SUCCESS = 9

        /**
         * Задает тип для [OfferingBuyBackOrderItem.EditableDoubleRow]
         */
        const val EDITABLE_DOUBLE_ROW = 10
    }
}
