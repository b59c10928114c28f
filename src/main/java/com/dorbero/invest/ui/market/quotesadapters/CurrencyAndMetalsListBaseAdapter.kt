/*
 * Fills share_list_item rows for currency and metal quotes, binding the views directly rather than
 * through a shared initializer. Each bind sets the name, either a logo or a text badge, the
 * favourite mark, the split last price and the change line. The two unused indicator icons are set
 * to invisible.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import androidx.core.view.isVisible
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import unnamed.ShareListItemBinding
import unnamed.getDigits
import unnamed.setLastChangeText
import unnamed.setLastPriceText
import unnamed.show

class CurrencyAndMetalsListBaseAdapter : QuotesBaseAdapter() {

	override fun getLayoutRes(viewType: Int): Int = R.layout.share_list_item

	override fun createViewHolder(view: View, viewType: Int): BaseHolder<QuotesPosition> {
		return CurrencyHolder(view)
	}

	inner class CurrencyHolder(view: View) : QuotesBaseHolder(view) {
		private val binding = ShareListItemBinding.bind(view)

		override fun bind(position: QuotesPosition) = with(binding) {
			super.bind(position)

			val blackFS = blackFS
			val black40FS = black40FS

			val arrowDown = iconArrowDown
			val arrowUp = iconArrowUp

			val redColor = currencyChangedRed
			val greenColor = currencyChangeGreen
			val greyColor = greyBaliHai

			// The name goes into tvDecimalPlacesCount, which is shown on every bind.
			tvDecimalPlacesCount.apply {
				text = position.name
				show(isFullBinding = false)
			}

			val bitmap = position.logo
			// Both views get their visibility set on every bind, so no image or text left from an
			// earlier bind stays visible. A null logo falls back to the complexProduct text.
			with(layoutInstrument) {
				textViewInstrumentText.isVisible = bitmap == null
				imageViewInstrument.isVisible = bitmap != null
				if (bitmap != null) {
					imageViewInstrument.setImageBitmap(bitmap)
				} else {
					textViewInstrumentText.text = position.complexProduct
				}
			}

			// INVISIBLE rather than GONE keeps their layout space, so the row's alignment matches
			// rows that use these icons.
			ivAccruedInterest.visibility = View.INVISIBLE
			ivOfferDepth.visibility = View.INVISIBLE
			imageViewIsFavorite.isVisible = position.isFavorite

			// The price is shown without its last character, which is styled separately as a suffix
			val lastPricePfx = if (position.lastPrice.isEmpty()) "" else position.lastPrice.dropLast(1)
			// An empty lastPrice gives an empty prefix and suffix without calling dropLast or
			// getDigits. For "12.5" the prefix is "12.".
			val lastPriceSfx = if (position.lastPrice.isEmpty()) "" else position.lastPrice.getDigits()
			textViewLast.setLastPriceText(lastPricePfx, lastPriceSfx, blackFS, black40FS)

			textViewLastChange.run {
				// When both offer and close are empty the text is cleared. Otherwise
				// setLastChangeText gets the offer followed by a space and the price suffix,
				// together with close and the arrow and colour resources.
				if (position.offer.isEmpty() && position.close.isEmpty()) {
					text = ""
				} else {
					setLastChangeText("${position.offer} $lastPriceSfx", position.close, arrowDown, arrowUp, redColor, greenColor, greyColor)
				}
			}
		}
	}
}
