/*
 * PagerVH fills one scrolling page from an IdeaItem: a heading, a subtitle, an HTML body with
 * clickable links, and a list of related instruments. The view binding is built once, when the
 * holder is constructed, by looking up five child views, and it throws as soon as one is missing.
 * Each bind attaches a new adapter and layout manager to the list. It also sets the visibility of
 * the list and its title together. The holder acts as the adapter's click listener and passes
 * instrument clicks on to the optional pager listener.
 */
package com.dorbero.invest.ui.news.details

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.ideas.details.IdeaDetailsInstrumentAdapter
import com.dorbero.invest.ui.ideas.details.IdeaDetailsInstrumentListener
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import unnamed.ContentBinding
import unnamed.ItemDiffCallback

/**
 * Clicks from the inner adapter reach the pager listener through this holder; when listener is
 * null they are dropped.
 */
class PagerVH(view: View, val listener: NewsPagerListener?) : BaseHolder<IdeaItem>(view), IdeaDetailsInstrumentListener {

    /**
     * This runs during construction, and the root must be a NestedScrollView or the cast in the
     * constructor call fails.
     */
    val binding: ContentBinding = run {
        // Looks up every required child view; the first one missing is reported by its resource name
        var missingId = 2131362783
        val instrumentListValue = ViewBindings.findChildViewById<RecyclerView>(view, 2131362783)
        if (instrumentListValue != null) {
            missingId = 2131363143
            val descriptionValue = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363143)
            if (descriptionValue != null) {
                missingId = 2131363157
                val contentValue = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363157)
                if (contentValue != null) {
                    missingId = 2131363203
                    val titleValue = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363203)
                    if (titleValue != null) {
                        missingId = 2131363204
                        val instrumentListTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363204)
                        if (instrumentListTitle != null) {
                            return@run ContentBinding(
                                view as NestedScrollView,
                                instrumentListValue,
                                descriptionValue,
                                contentValue,
                                titleValue,
                                instrumentListTitle
                            )
                        }
                    }
                }
            }
        }
        // getResourceName itself throws if the ID is not a known resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onInstrumentClick(ccode: String, scode: String) {
        listener?.openInstrument(ccode, scode)
    }

    /**
     * An adapter and layout manager are created on every bind, so nothing from an earlier bind
     * carries over.
     */
    override fun bind(content: IdeaItem) {
        binding.apply {
            (titleValue as AppCompatTextView).text = content.description
            descriptionValue.text = content.subtitle
            // The HTML is parsed with flags 0, and ImageGetter gets this text view and its
            // resources for images inside extra.
            contentValue.text = HtmlCompat.fromHtml(content.extra, 0, ImageGetter(contentValue.resources, contentValue), null)
            // Without this movement method, the link spans produced by fromHtml would not respond
            // to taps.
            contentValue.movementMethod = LinkMovementMethod.getInstance()

            val items = content.relatedItems

            val adapter = IdeaDetailsInstrumentAdapter().also { it.listener = this@PagerVH }
            val manager = LinearLayoutManager(this.root.context)

            val instrumentList = instrumentListValue as RecyclerView
            instrumentList.layoutManager = manager
            instrumentList.adapter = adapter

            // Both views share one value: an empty relatedItems list hides them with GONE, so they
            // take up no space.
            val visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            instrumentListTitle.visibility = visibility
            instrumentList.visibility = visibility

            adapter.updateItems(items, ItemDiffCallback())
        }
    }
}
