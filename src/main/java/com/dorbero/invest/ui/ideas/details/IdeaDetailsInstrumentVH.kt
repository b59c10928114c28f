/*
 * Binds one related-instrument row on the idea details screen. The constructor resolves every
 * child view once into a binding and throws if any is missing. Then bind fills the icon, texts and
 * status colour from an IdeaDetailInstrumentItem and sends a row click to the listener with the
 * item's ccode and scode. Holders are recycled, so bind resets the image and the click handler on
 * each call.
 */
package com.dorbero.invest.ui.ideas.details

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import androidx.core.view.isVisible
import com.dorbero.invest.ui.base.BaseHolder
import java.util.Locale
import unnamed.IdeaDetailInstrumentBinding
import unnamed.setTextAndDrawable
import unnamed.setViewGone
import unnamed.setViewVisible

internal class IdeaDetailsInstrumentVH(view: View, private val listener: IdeaDetailsInstrumentListener?) :
    BaseHolder<IdeaDetailInstrumentItem>(view) {

    private val binding: IdeaDetailInstrumentBinding
    init {
        // Looks up every child view; the id of the first missing one is reported
        var viewId = 2131362192
        var bound: IdeaDetailInstrumentBinding? = null
        val divider = ViewBindings.findChildViewById<View>(view, viewId)
        if (divider != null) {
            viewId = 2131362504
            val ivIcon = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatImageView?
            if (ivIcon != null) {
                viewId = 2131363151
                val tvIcon = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                if (tvIcon != null) {
                    viewId = 2131363165
                    val tvCompanyName = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                    if (tvCompanyName != null) {
                        viewId = 2131363166
                        val tvDate = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                        if (tvDate != null) {
                            viewId = 2131363169
                            val tvStatus = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                            if (tvStatus != null) {
                                viewId = 2131363170
                                val tvTitle = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                                if (tvTitle != null) {
                                    // The root must be a LinearLayout; any other root type fails
                                    // this cast.
                                    bound = IdeaDetailInstrumentBinding(
                                        view as LinearLayout,
                                        divider,
                                        ivIcon,
                                        tvIcon,
                                        tvCompanyName,
                                        tvDate,
                                        tvStatus,
                                        tvTitle,
                                        2
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // bound is still null here only when some lookup failed, and getResourceName turns viewId
        // into a readable name for the message.
        this.binding = bound
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
    }

    override fun bind(item: IdeaDetailInstrumentItem) {
        val bitmap = item.bitmap
        val secName = item.secName
        binding.run {
            if (bitmap != null) {
                ivIcon.setImageBitmap(bitmap)
                tvIcon.setViewVisible(false)
            } else {
                // Clearing the image keeps a recycled holder from showing the previous row's
                // bitmap when this item has none.
                ivIcon.setImageDrawable(null)
                tvIcon.setViewGone(false)
                // Upper-cases the text, then keeps only A–Z, А–Я and digits; for example, secName
                // "Sber bank-1" becomes "SBERBANK1".
                tvIcon.text = secName.uppercase(Locale.getDefault()).replace("[^A-ZА-Я0-9]".toRegex(), "")
            }
            tvCompanyName.text = item.secName
            tvTitle.text = item.title
            tvDate.text = item.date
            // The date is shown only while the item is enabled.
            tvDate.isVisible = item.enabled

            val sortOrder = item.sortOrder
            // Direction of the change picks the color and the arrow
            when (sortOrder) {
                1 -> {
                    tvStatus.setTextColor(currencyChangeGreen)
                    tvStatus.setTextAndDrawable(item.companyName, iconArrowUp)
                }

                -1 -> {
                    tvStatus.setTextColor(currencyChangedRed)
                    tvStatus.setTextAndDrawable(item.companyName, iconArrowDown)
                }

                else -> {
                    // Any sortOrder other than 1 or -1, including 0, lands here and sets plain
                    // text with no arrow drawable.
                    tvStatus.setTextColor(greyBaliHai)
                    tvStatus.text = item.companyName
                }
            }
        }
        // The click handler is replaced on every bind, so it captures this item's ccode and scode
        // rather than those of a row bound earlier; with a null listener a tap does nothing.
        binding.root.setOnClickListener {
            listener?.onInstrumentClick(ccode = item.ccode, scode = item.scode)
        }
    }

    private companion object {

        const val DEFAULT_INDEX = 0
    }
}
