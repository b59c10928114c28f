/*
 * Shows index quotes in share_list_item rows. The holder copies the binding's styles, icons and
 * colours into locals and passes them to initShareView.
 */
package com.dorbero.invest.ui.market.quotesadapters

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.initView.initShareView
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import unnamed.ShareListItemBinding

class IndexListBaseAdapter : QuotesBaseAdapter() {

	override fun getLayoutRes(viewType: Int): Int = R.layout.share_list_item

	override fun createViewHolder(view: View, viewType: Int): BaseHolder<QuotesPosition> {
		return IndexHolder(view)
	}

	inner class IndexHolder(view: View) : QuotesBaseHolder(view) {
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

			// Unlike the ETF and shares holders, this one calls initShareView rather than
			// initShareViewDefaultIndex, with a trailing argument of 1.
			initShareView(position, blackFS, black40FS, arrowDown, arrowUp, redColor, greenColor, greyColor, 1)
		}
	}
}
