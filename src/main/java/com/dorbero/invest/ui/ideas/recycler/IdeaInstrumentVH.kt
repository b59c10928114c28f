/*
 * Binds one instrument row in the ideas list from an IdeaInstrumentItem. The constructor resolves
 * the icon image, the fallback icon text and the name once, and names the first missing view in
 * its exception. Then bind shows the bitmap or a letter fallback, indents the row by the item's
 * indentLevel and sends clicks to the listener with ccode and scode.
 */
package com.dorbero.invest.ui.ideas.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.ui.base.BaseHolder
import java.util.Locale
import unnamed.IdeaInstrumentBinding
import unnamed.indentMargin
import unnamed.setViewGone
import unnamed.setViewVisible

internal class IdeaInstrumentVH(view: View, private val listener: IdeaInstrumentsListener?) :
    BaseHolder<IdeaInstrumentItem>(view) {

    private val binding: IdeaInstrumentBinding
    init {
        // Looks up every child view; the id of the first missing one is reported
        var viewId = 2131362504
        var bound: IdeaInstrumentBinding? = null
        val ivIcon = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatImageView?
        if (ivIcon != null) {
            viewId = 2131363151
            val tvIcon = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
            if (tvIcon != null) {
                viewId = 2131363158
                val tvName = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                if (tvName != null) {
                    // The root must be a LinearLayout, or this cast throws.
                    bound = IdeaInstrumentBinding(view as LinearLayout, ivIcon, tvIcon, tvName, 3)
                }
            }
        }
        this.binding = bound
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
    }

    override fun bind(item: IdeaInstrumentItem) {
        val name = item.name
        val binding = binding
        val icon = item.icon
        with(binding) {
            if (icon != null) {
                ivIcon.setImageBitmap(icon)
                tvIcon.setViewVisible(false)
            } else {
                ivIcon.setImageDrawable(null)
                // Without a bitmap, the fallback keeps only upper-cased A–Z, А–Я and digits, so
                // the name "Gold ETF" becomes "GOLDETF".
                tvIcon.setViewGone(false)
                tvIcon.text = name.uppercase(Locale.getDefault()).replace("[^A-ZА-Я0-9]".toRegex(), "")
            }
            tvName.text = name.trim()
            root.apply {
                // New WRAP_CONTENT params are set on every bind, so a recycled row never keeps the
                // margin of its previous item. The left margin comes from indentMargin of
                // indentLevel, which defaults to 10.
                val params: ViewGroup.MarginLayoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(indentMargin(item.indentLevel), 0, 0, 0)
                layoutParams = params
            }
            root.setOnClickListener {
                listener?.onInstrumentClick(ccode = item.ccode, scode = item.scode)
            }
        }
    }

    private companion object {

        const val DEFAULT_INDEX = 0
    }
}
