/*
 * Binds bond_list_item rows that hold either placements or ordinary bonds. Placement rows are
 * filled field by field, and any other row is handed to initBondsView.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import androidx.core.view.isVisible
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.initView.initBondsView
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import unnamed.BondListItemBinding
import unnamed.getAppString
import unnamed.getString

class PlacementListBaseAdapter() : QuotesBaseAdapter() {

	override fun getLayoutRes(viewType: Int): Int = R.layout.bond_list_item

	override fun createViewHolder(view: View, viewType: Int): BaseHolder<QuotesPosition> {
		return PlacementHolder(view)
	}

	inner class PlacementHolder(view: View) : QuotesBaseHolder(view) {
		private val binding = BondListItemBinding.bind(view)

		override fun bind(position: QuotesPosition) = with(binding) {
			super.bind(position)

			with(tvRating) {
				// Runs for both kinds of row: the rating text is 11f when it equals the not-rated
				// string, otherwise 18f.
				textSize = if (position.rating == getString(R.string.quotes_rating_not_rated)) 11f else 18f
			}
			// Inside this scope the bare isVisible below refers to imageViewIsFavorite.
			with(imageViewIsFavorite) {
				if (position.isPlacement) {
					// For placements the title goes into tvOfferValue, and the status later goes
					// into tvPlaceDate.
					tvOfferValue.text = position.title

					val bitmap = position.logo
					textViewInstrumentText.isVisible = bitmap == null
					if (bitmap != null) {
						ivLogo.setImageBitmap(bitmap)
					} else {
						// Clearing the image keeps a bitmap from an earlier bind off a row that
						// has no logo.
						ivLogo.setImageBitmap(null)
						textViewInstrumentText.text = position.complexProduct
					}
					isVisible = position.isFavorite
					tvLastPrice.text = position.lastPrice
					tvRating.apply {
						text = position.rating
						textSize = if (position.rating == getAppString(R.string.quotes_rating_not_rated)) 11f else 18f
					}
					tvPlaceDate.text = position.status
				} else {
					// Non-placement rows leave logo, favourite and rating handling to
					// initBondsView.
					initBondsView(position, blackFS, black40FS)
				}
			}
		}
	}
}
