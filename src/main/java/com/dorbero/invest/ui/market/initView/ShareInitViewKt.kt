/*
 * Binds share list rows. initShareView shows the logo or the complexProduct text and upper-cases
 * secCode. It splits lastPrice so every character but the last is styled with blackFS and the last
 * with black40FS, and viewType 1 hides that last character. The change line is handed to
 * setPriceChange with offer and close, and initShareViewDefaultIndex is the same bind with
 * viewType fixed at 0.
 */
package com.dorbero.invest.ui.market.initView

import android.graphics.drawable.Drawable
import android.text.style.ForegroundColorSpan
import android.view.View
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import java.util.Locale
import unnamed.ShareListItemBinding
import unnamed.setPriceChange
import unnamed.setTwoToneText

fun ShareListItemBinding.initShareView(
    content: QuotesPosition,
    blackFS: ForegroundColorSpan,
    black40FS: ForegroundColorSpan,
    up: Drawable?,
    down: Drawable?,
    colorUp: Int,
    colorDown: Int,
    colorNeutral: Int,
    viewType : Int
) {
    textViewName.text = content.name
    with(iconText) {
        if (content.logo == null) {
            textViewInstrumentText.visibility = View.VISIBLE
            imageViewInstrument.visibility = View.GONE
            textViewInstrumentText.text = content.complexProduct
        } else {
            textViewInstrumentText.visibility = View.GONE
            imageViewInstrument.visibility = View.VISIBLE
            content.logo.let {
                imageViewInstrument.setImageBitmap(it)
            }
        }
    }
    textViewSecCode.text = content.secCode.uppercase(Locale.getDefault())
    imageViewIsFavorite.visibility = if(content.isFavorite) View.VISIBLE else View.GONE
    val priceStr = content.lastPrice
    // For example, "101.25" gives s1 "101.2" and s2 "5".
    val s1 =
        if (priceStr.isEmpty()) "" else priceStr.take(priceStr.length - 1)
    // With viewType 1, s2 is empty, so "101.25" shows only "101.2".
    val s2 = if (priceStr.isEmpty() || viewType == 1) "" else priceStr.takeLast(1)
    textViewLast.setTwoToneText(s1, s2, blackFS, black40FS)
    // The change line is cleared only when both values are empty; if one is present,
    // setPriceChange still receives both.
    if (content.offer.isEmpty() && content.close.isEmpty()) {
        textViewLastChange.text = ""
    } else {
        textViewLastChange.setPriceChange(
            content.offer,
            content.close,
            up,
            down,
            colorUp,
            colorDown,
            colorNeutral
        )
    }
}

/**
 * Passes viewType 0, so the last price character is always shown.
 */
fun ShareListItemBinding.initShareViewDefaultIndex(
    content: QuotesPosition,
    blackFS: ForegroundColorSpan,
    black40FS: ForegroundColorSpan,
    up: Drawable?,
    down: Drawable?,
    colorUp: Int,
    colorDown: Int,
    colorNeutral: Int
) {
    initShareView(
        content = content,
        blackFS = blackFS,
        black40FS = black40FS,
        up = up,
        down = down,
        colorUp = colorUp,
        colorDown = colorDown,
        colorNeutral = colorNeutral,
        viewType = 0
    )
}
