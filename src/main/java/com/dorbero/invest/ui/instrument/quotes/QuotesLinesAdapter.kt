/*
 * Binds QuotesItem rows into the quotes_line layout and shows either the sell side or the buy
 * side, depending on each item's direction. For a sell row, the s value fills sellValue and a row
 * click goes to onSellClick. A buy row mirrors this with b, buyValue and onBuyClick. After the
 * price text is set, a coloured percent suffix built from sy or by is appended when showChange is
 * set and isStale is not. The owner assigns the two click callbacks; until then, taps do nothing.
 */
package com.dorbero.invest.ui.instrument.quotes

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dorbero.invest.R
import com.dorbero.invest.databinding.QuotesLineBinding
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import unnamed.AndroidUtils
import unnamed.DecimalConverter
import unnamed.hide
import unnamed.show

class QuotesLinesAdapter :
    BaseAdapter<QuotesItem>() {

    /**
     * Receives the tapped item of a sell row; the default ignores the tap until the owner replaces
     * it.
     */
    var onSellClick: (QuotesItem) -> Unit = {
    }
    var onBuyClick: (QuotesItem) -> Unit = {
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseHolder<QuotesItem> =
        QuotesLineViewHolder(
            view
        )

    inner class QuotesLineViewHolder(
        view: View
    ) : BaseHolder<QuotesItem>(
        view
    ) {

        val binding: QuotesLineBinding = QuotesLineBinding.bind(view)

        // Appends " / <value> %" to whatever text the view already holds and colours only the
        // appended part. For example, price "101.5" and value 1.23 (if formatValue renders it as
        // 1.23) give "101.5 / 1.23 %", with the span starting at index 5. The SPANNABLE buffer
        // type is what makes the cast to Spannable below valid. Callers must set the base text
        // first; otherwise each rebind would stack another suffix.
        fun appendPercent(tv: AppCompatTextView, value: Double) {
            val oldText = tv.text.toString()
            val newText =
                "$oldText / ${AndroidUtils.formatValue(value, 2)} %"
            tv.setText(newText, TextView.BufferType.SPANNABLE)
            (tv.text as Spannable).setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        tv.context,
                        2131099802
                    )
                ),
                oldText.length,
                newText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        override fun bind(item: QuotesItem) {
            val isSellOrder = item.direction is OrderDirection.Sell
            if (isSellOrder) {
                binding.sellValue.apply {
                    isClickable = true
                    show()
                    // A zero value is shown as an empty cell rather than "0".
                    text =
                        item.s.takeIf { it != DEFAULT_VALUE.toLong() }
                            ?.let { AndroidUtils.formatValue(it) } ?: ""
                }

                binding.buyValue.apply {
                    isClickable = false
                    hide()
                }

                binding.priceValue.apply {
                    text = item.price

                }

                // The listener is replaced on every bind, so a recycled row reports its current
                // item.
                binding.root.setOnClickListener {
                    onSellClick.invoke(item)
                }
                if (!item.isStale) {
                    if (item.showChange) {
                        appendPercent(
                            binding.priceValue,
                            DecimalConverter.round(item.sy.toDouble(), 2)
                        )
                    }
                }
            } else {
                if (item.direction is OrderDirection.Buy) {
                    binding.sellValue.apply {
                        isClickable = false
                        hide()
                    }

                    binding.buyValue.apply {
                        isClickable = true
                        show()
                        text =
                            item.b.takeIf { it != DEFAULT_VALUE.toLong() }
                                ?.let { AndroidUtils.formatValue(it) } ?: ""
                    }

                    binding.priceValue.apply {
                        text = item.price
                    }

                    binding.root.setOnClickListener {
                        onBuyClick.invoke(item)
                    }
                    if (!item.isStale) {
                        if (item.showChange) {
                            appendPercent(
                                binding.priceValue,
                                DecimalConverter.round(item.by.toDouble(), 2)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.quotes_line
    }

    override fun areItemsTheSame(oldItem: QuotesItem, newItem: QuotesItem): Boolean {
        // Data-class equality compares only constructor properties, so items that differ just in
        // showChange or isStale count as the same.
        return (oldItem as QuotesItem) == (newItem as QuotesItem)
    }

    override fun areContentsTheSame(oldItem: QuotesItem, newItem: QuotesItem): Boolean {
        return true
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
