/*
 * Shows dismissible info banners whose text is drawn either as HTML in a WebView or as plain text
 * in a TextView that shrinks to fit. The close icon reports taps to an optional listener. Text
 * containing "</" takes the WebView path and all other text takes the TextView path. Each path
 * hides the other view, so a recycled row shows only one. The diff treats banners as the same only
 * when they are equal and share isDismissed, and never as changed.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem
import unnamed.dpToPx

class PortfolioInfoBannerAdapter : BaseAdapter<PortfolioInfoBannerItem>() {

    var listener: PortfolioInfoBannerListener? = null

    override fun getLayoutRes(viewType: Int): Int = R.layout.item_portfolio_info_banner

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<PortfolioInfoBannerItem> =
        PortfolioInfoBannerViewHolder(view)

    override fun areItemsTheSame(
        oldItem: PortfolioInfoBannerItem,
        newItem: PortfolioInfoBannerItem
    ): Boolean = oldItem == newItem && oldItem.isDismissed == newItem.isDismissed


    /**
     * Always true, so a banner is rebound only when areItemsTheSame reports it as a new item.
     */
    override fun areContentsTheSame(
        oldItem: PortfolioInfoBannerItem,
        newItem: PortfolioInfoBannerItem
    ): Boolean = true


    inner class PortfolioInfoBannerViewHolder(view: View) : BaseHolder<PortfolioInfoBannerItem>(view) {

        override fun bind(item: PortfolioInfoBannerItem) = with(itemView) {
            val txt = item.text
            // The closing-tag marker is the only test for markup, so text such as "a < b" stays on
            // the plain path.
            if (txt.contains("</")) {
                val markHtmlText = findViewById<WebView>(R.id.markHtmlText)
                val markTextView = findViewById<TextView>(R.id.markTextView)

                markHtmlText.isVerticalScrollBarEnabled = false
                markHtmlText.isHorizontalScrollBarEnabled = false
                // Resets alpha and horizontal offset so the WebView shows fully opaque and in
                // place, whatever values the recycled view had.
                markHtmlText.alpha = 1f
                markHtmlText.translationX = 0f
                markTextView.isVisible = false

                markHtmlText.settings.javaScriptEnabled = false
                // The text is wrapped in a white font tag and loaded as an HTML page in UTF-8 with
                // JavaScript turned off.
                val str = "<font color='white'>$txt</font>"
                markHtmlText.loadData(str, "text/html", "UTF-8")
                markHtmlText.isVisible = true
                markHtmlText.setBackgroundColor(ContextCompat.getColor(context, R.color.dialog_background_deactivate))
            } else {
                val markHtmlText = findViewById<WebView>(R.id.markHtmlText)
                val markTextView = findViewById<TextView>(R.id.markTextView)

                markHtmlText.isVisible = false
                // The textSize property sets sp but returns pixels, so the loop below adjusts in
                // px.
                markTextView.textSize = 12F
                // The line cap and ellipsis are cleared first so a recycled view doesn't keep the
                // 5-line limit left by the loop's floor case.
                markTextView.maxLines = Integer.MAX_VALUE
                markTextView.ellipsize = null
                markTextView.text = txt
                // Shrink the text until it fits in 1..5 lines, down to a 10dp minimum
                var noOverflow = true
                while (noOverflow) {
                    // Estimates the line count as the one-line text width divided by the view's
                    // measured width, rounded up. For example, 900px of text in a 200px view gives
                    // ceil(4.5) = 5, which fits. A width of 0 makes the ratio infinite, and empty
                    // text makes it NaN. These convert to Int.MAX_VALUE and 0, both outside 1..5,
                    // so the size keeps dropping until it reaches the floor.
                    val numberOfLines = Math.ceil(markTextView.paint.measureText(markTextView.text.toString()).toDouble() / markTextView.measuredWidth).toInt()
                    if (numberOfLines !in 1..5) {
                        markTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, markTextView.textSize - dpToPx(markTextView.context, 1))
                    } else {
                        noOverflow = false
                    }
                    // Reaching the floor ends the loop and falls back to at most 5 lines with an
                    // end ellipsis. This check is what stops the loop when the estimate never
                    // fits.
                    if (markTextView.textSize <= dpToPx(markTextView.context, 10)) {
                        noOverflow = false
                        markTextView.maxLines = 5
                        markTextView.ellipsize = TextUtils.TruncateAt.END
                    }
                    markTextView.text = txt
                }
                markTextView.text = txt
                markTextView.visibility = View.VISIBLE
            }

            val close = findViewById<View>(R.id.ivClose)
            // listener is read when the icon is tapped, so it may be set after binding.
            close.setOnClickListener {
                listener?.onBannerClicked()
            }
        }
    }
}
