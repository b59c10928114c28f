/*
 * Shows bond quotes in bond_list_item rows. Each holder first runs the shared click wiring, then
 * hands the whole row to initBondsView with the binding's two font styles.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.initView.initBondsView
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import unnamed.BondListItemBinding

class BondsListBaseAdapter : QuotesBaseAdapter() {

	override fun getLayoutRes(viewType: Int): Int = R.layout.bond_list_item

	override fun createViewHolder(view: View, viewType: Int): BaseHolder<QuotesPosition> {
		return BondsHolder(view)
	}

	inner class BondsHolder(view: View) : QuotesBaseHolder(view) {
		private val binding = BondListItemBinding.bind(view)

		override fun bind(position: QuotesPosition) = with(binding) {
			// Runs first so the row's click listener is attached before the content is filled.
			super.bind(position)

			initBondsView(position, blackFS, black40FS)
		}
	}
}
