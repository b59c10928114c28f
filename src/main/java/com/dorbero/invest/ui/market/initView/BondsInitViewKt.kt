/*
 * Fills a bond list row from a QuotesPosition. It shows either the logo bitmap or, without one,
 * the complexProduct text, toggles the favorite marker, and renders the previous price with the
 * part before the dot in blackFS and the rest in black40FS.
 */
package com.dorbero.invest.ui.market.initView

import android.text.style.ForegroundColorSpan
import android.view.View
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import unnamed.BondListItemBinding
import unnamed.CharConstants
import unnamed.setTwoToneText

fun BondListItemBinding.initBondsView(
    content: QuotesPosition,
    blackFS: ForegroundColorSpan,
    black40FS: ForegroundColorSpan
) {
    textViewName.text = content.name
    if (content.logo == null) {
        textViewInstrumentText.visibility = View.VISIBLE
        textViewInstrumentText.text = content.complexProduct
        imageViewInstrument.visibility = View.GONE
        // Clears any bitmap left from an earlier bind of this binding.
        imageViewInstrument.setImageBitmap(null)
    } else {
        textViewInstrumentText.visibility = View.GONE
        imageViewInstrument.visibility = View.VISIBLE
        content.logo.let {
            imageViewInstrument.setImageBitmap(it)
        }
    }
    imageViewIsFavorite.visibility = if(content.isFavorite) View.VISIBLE else View.GONE
    textViewStatus.text = content.status
    val priceStr = content.prevPrice
    // For example, "12.345" splits into "12" and "345", shown as "12" plus ".345". For "1.2.3",
    // only "1" and ".2" are used.
    val splitStr = priceStr.split(CharConstants.DOT)
    if (priceStr.isEmpty()) {
        textViewYield.text = ""
    } else if (splitStr.size >= 2) {
        textViewYield.setTwoToneText(
            splitStr[0],
            CharConstants.DOT + splitStr[1],
            blackFS,
            black40FS
        )
    } else {
        // A price with no dot yields a single piece and is shown as plain text.
        textViewYield.text = content.prevPrice
    }
    textViewMaturity.text = content.maturity
}
