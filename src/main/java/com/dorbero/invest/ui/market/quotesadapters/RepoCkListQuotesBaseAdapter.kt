/*
 * Shows repo quotes in quotes_item rows. The holder sets the favourite mark, either a logo or a
 * text badge, the name, valToday and bidDepth.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import java.util.Locale
import unnamed.QuotesItemBinding
import unnamed.hide
import unnamed.show

class RepoCkListQuotesBaseAdapter() : QuotesBaseAdapter() {

	override fun getLayoutRes(viewType: Int): Int = R.layout.quotes_item

	override fun createViewHolder(view: View, viewType: Int): BaseHolder<QuotesPosition> {
		return RepoViewHolder(view)
	}

	/**
	 * bidDepth and valToday are displayed in tvSel and tvRepo, so a change in either must count as
	 * changed content.
	 */
	override fun areContentsTheSame(oldQuote: QuotesPosition, newQuote: QuotesPosition): Boolean {
		return super.areContentsTheSame(oldQuote, newQuote)
				&& oldQuote.bidDepth == newQuote.bidDepth
				&& oldQuote.valToday == newQuote.valToday
	}

	inner class RepoViewHolder(view: View) : QuotesBaseHolder(view) {
		private val binding = QuotesItemBinding.bind(view)

		override fun bind(position: QuotesPosition) = with(binding) {
			super.bind(position)

			val bitmap = position.logo
			val isFaved = position.isFavorite

			if (isFaved) {
				imageViewIsFavorite.show(isFullBinding = false)
			} else if (!isFaved) {
				imageViewIsFavorite.hide(isFullBinding = false)
			}

			val isIvLogoVisible = bitmap != null

			with (layoutInstrument) {
				if (isIvLogoVisible) {
					imageViewInstrument.show(isFullBinding = false)
					imageViewInstrument.setImageBitmap(bitmap)
					textViewInstrumentText.hide(isFullBinding = false)
				} else if (!isIvLogoVisible) {
					imageViewInstrument.hide(isFullBinding = false)
					textViewInstrumentText.show(isFullBinding = false)
					// The badge is "%" for expanded rows. Otherwise it is the name uppercased in
					// the default locale, keeping only A–Z, the Cyrillic capitals А–Я and digits,
					// so "Sber-2 ao" becomes "SBER2AO".
					textViewInstrumentText.text = if (position.isExpanded) {
						"%"
					} else {
						position.name
							.uppercase(Locale.getDefault())
							.replace("[^A-Z\u0410-\u042f0-9]".toRegex(), "")
					}
				}
			}

			icEdit.apply {
				// icEdit receives the name, and the two lines below place valToday and bidDepth.
				text = position.name
			}
			tvSel.text = position.valToday
			tvRepo.text = position.bidDepth
		}
	}
}
