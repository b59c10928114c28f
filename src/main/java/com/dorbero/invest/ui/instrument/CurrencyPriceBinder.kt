/*
 * Writes the price change into the change text view, choosing the format by instrument type. For
 * types other than ETF and Bonds, it passes the value with the instrument's currency symbol, the
 * second string, two icons and three colours to setPriceChange. For ETF and Bonds, it builds the
 * text itself: the value gets a percent symbol, its sign picks the colour and icon, and a minus is
 * stripped because the icon shows the sign.
 */
package com.dorbero.invest.ui.instrument

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType

import unnamed.CharConstants
import unnamed.setPriceChange

// Shows the price with its change, or the percent value for ETFs and bonds
internal class CurrencyPriceBinder(
    private val fragment: InstrumentDetailsFragment,
) : Function1<Pair<String, String?>, Unit> {
    override operator fun invoke(it: Pair<String, String?>) {
        // Both icons are null when the fragment has no context; they are used only in the first
        // branch, and the second loads its icon again.
        val minus = fragment.context?.let { context -> ContextCompat.getDrawable(context, 2131231016) }
        val plus = fragment.context?.let { context -> ContextCompat.getDrawable(context, 2131231018) }

        if (!(fragment.viewModel.getInstrumentType() == MarketInstrumentType.ETF) &&
            fragment.viewModel.getInstrumentType() != MarketInstrumentType.Bonds
        ) {
            fragment.binding?.textViewChange?.let { view ->
                view.setPriceChange("${it.first} ${fragment.viewModel.getInstrument()?.currencyType?.symbol}",
                    it.second, minus, plus,
                    ContextCompat.getColor(fragment.requireContext(), 2131099735),
                    ContextCompat.getColor(fragment.requireContext(), 2131099734),
                    ContextCompat.getColor(fragment.requireContext(), 2131099797))
            }
        } else {
            fragment.binding?.textViewChange?.let { view ->
                var value = "${it.first} ${CurrencyType.PERCENT.symbol}"
                if (value.isEmpty()) value = "0,0"

                var iconRes = 2131231016
                // Negative takes the first colour, the first icon and loses its minus; positive
                // takes the second colour and icon; zero takes the third colour and is shown as
                // plain text.
                val percentage = CharConstants.parseDouble(value)
                if (percentage < 0.0) {
                    view.setTextColor(ContextCompat.getColor(view.context, 2131099735))
                    value = value.removePrefix("-")
                } else if (percentage > 0.0) {
                    view.setTextColor(ContextCompat.getColor(view.context, 2131099734))
                    iconRes = 2131231018
                } else {
                    view.setTextColor(ContextCompat.getColor(view.context, 2131099797))
                    view.text = value
                    // The return leaves out the icon span, so a zero value carries no sign icon.
                    return
                }

                // The sign is drawn as an icon sized to the text ascent
                val drawable = ContextCompat.getDrawable(view.context, iconRes)
                // Font ascent is negative, so negating its integer part gives a positive pixel
                // size; an ascent of -28.4 becomes -28 and then 28.
                val size = -view.paint.fontMetrics.ascent.toInt()
                drawable!!.setBounds(0, 0, size, size)
                // The leading asterisk is only a placeholder: the span over index 0 to 1 draws the
                // icon in its place, so "-1,5 %" shows as the icon followed by "1,5 %".
                val spannable = SpannableString("*$value").apply {
                    setSpan(
                        ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                view.text = spannable
            }
        }
    }
}
