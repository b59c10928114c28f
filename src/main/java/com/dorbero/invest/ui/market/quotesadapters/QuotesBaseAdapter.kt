/*
 * Shared base for every quotes list adapter. It holds an optional click listener and defines which
 * rows count as the same item and which content changes need a rebind. Its base holder attaches
 * the row click that the subclasses' holders rely on by calling super.bind.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition

abstract class QuotesBaseAdapter : BaseAdapter<QuotesPosition>() {

	var listener: QuotesBaseAdapterListener? = null

	companion object {
		const val DEFAULT_STATE = 0
	}

	/**
	 * Identity is the concatenated classCode and secCode plus isFavorite. Because it is final,
	 * toggling favourite always makes an item count as a different one.
	 */
	final override fun areItemsTheSame(oldQuote: QuotesPosition, newQuote: QuotesPosition): Boolean {
		return with(oldQuote) {
			this.classCode + this.secCode == newQuote.classCode + newQuote.secCode && this.isFavorite == newQuote.isFavorite
		}
	}

	/**
	 * Only these five fields are compared, and subclasses may add more, as the repo adapter does.
	 */
	override fun areContentsTheSame(oldQuote: QuotesPosition, newQuote: QuotesPosition): Boolean {
		return with(oldQuote) {
			close == newQuote.close &&
					status == newQuote.status &&
					offer == newQuote.offer &&
					rating == newQuote.rating &&
					logo == newQuote.logo
		}
	}

	open inner class QuotesBaseHolder(view: View) : BaseHolder<QuotesPosition>(view) {
		override fun bind(position: QuotesPosition) {
			// With no listener at bind time, no click handler is set. A listener assigned later
			// applies only to rows bound afterwards.
			listener?.let {
				val clickListener = View.OnClickListener { _ ->
					it.onQuoteClick(position.classCode, position.secCode)
				}
				itemView.setOnClickListener(clickListener)
			}
		}
	}
}
