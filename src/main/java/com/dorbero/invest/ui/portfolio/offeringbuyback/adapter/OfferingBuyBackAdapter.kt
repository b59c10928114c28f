package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackEditableDoubleRowVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackEditableRowVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackViewHolder

/**
 * Adapter for the buy-back screen. Rows are diffed by OfferingBuyBackDU, and each view type is
 * built by the matching factory in viewHolderFactory.
 */
class OfferingBuyBackAdapter(val listener: Listener) :
    ListAdapter<OfferingBuyBackItem, OfferingBuyBackViewHolder>(
        OfferingBuyBackDU()
    ) {

    interface Listener {
        /**
         * Событие по изменению названия введеного параметра
         *
         * @param name наименование изменяемого параметра
         * @param value значение изменяемого параметра
         */
        fun onValueChanged(name: String, value: String)

        /**
         * Событие по изменению выбраного счета
         *
         * @param account номер выбраного счета
         */
        fun onAccountSelected(account: String)

        /**
         * Событие по нажатию на кнопку 'Отменить'
         */
        fun onCancelClick()

        /**
         * Событие по нажатию на информационную иконку
         *
         * @param itemID ID полученной во ViewHolder`е
         */
        fun onInfoClick(itemID: String)

        /**
         * Событие по нажатию на кнопку "Оставить заявку"
         */
        fun onSubmitClick()

        companion object {
            /**
             * Пустая реализация интерфейса
             */
            val empty = object : Listener {

                override fun onValueChanged(name: String, value: String) {
                    // no-op
                }

                override fun onAccountSelected(account: String) {
                    // no-op
                }

                override fun onCancelClick() {
                    // no-op
                }

                override fun onSubmitClick() {
                    // no-op
                }

                override fun onInfoClick(itemID: String) {
                    // no-op
                }
            }
        }
    }

    /**
     * [ViewHolderFactory] для создания ViewHolder`ов
     */
    val viewHolderFactory = ViewHolderFactory()

    override fun getItemViewType(position: Int): Int {
        // The item's viewType must be a key in viewHolderFactory.factories, or onCreateViewHolder
        // throws for that row.
        return getItem(position).viewType
    }

    override fun onBindViewHolder(
        holder: OfferingBuyBackViewHolder,
        position: Int
    ) {
        // The unchecked cast assumes the factory for item.viewType builds a holder whose type
        // parameter accepts this item's class.
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: OfferingBuyBackViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads come from OfferingBuyBackDU.getChangePayload. Only text colour and symbol
        // visibility are updated here; bind() is not called for the editable rows.
        if (payloads.isNotEmpty()) {
            // For the double row, a last payload that is not a Bundle updates nothing and does
            // not fall back to a full bind.
            when (holder) {
                is OfferingBuyBackEditableRowVH -> {
                    // Only the latest payload is read. A missing or non-Boolean value is treated as
                    // no error.
                    val isError = payloads.lastOrNull() as? Boolean
                    holder.setErrorText(isError ?: false)
                }

                is OfferingBuyBackEditableDoubleRowVH -> (payloads.lastOrNull() as? Bundle)?.let { bundle ->
                    holder.setErrorText(bundle.getBoolean(OfferingBuyBackDU.IS_ERROR, false))
                    (holder.binding.tvSymbol as AppCompatTextView).isVisible =
                        bundle.getBoolean(OfferingBuyBackDU.IS_SHOW_SYMBOL, false)
                }

                else -> onBindViewHolder(holder, position)
            }
        } else {
            // An empty payload list means a full change, so the holder is rebound from the item.
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferingBuyBackViewHolder {
        // An unregistered view type fails fast with IllegalArgumentException instead of returning
        // a null holder.
        return viewHolderFactory.factoryMap[viewType]?.invoke(parent, listener)
            ?: throw IllegalArgumentException("Unknown ViewHolder Type $viewType!")
    }
}
