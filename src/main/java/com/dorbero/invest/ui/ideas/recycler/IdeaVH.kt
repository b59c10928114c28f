/*
 * Binds one idea row: it looks up the row's child views into a binding, fills them from an
 * IdeaItem, and forwards taps to an IdeasAdapterListener. The holder is also the listener of a
 * nested horizontal instruments list, so instrument taps reach the same outer listener through
 * onInstrumentClick. A touch listener on that nested list tracks pointer velocity from down to up,
 * so a horizontal swipe the inner list can still follow keeps the parent from taking the gesture.
 * bind may run many times for one holder, and each call replaces the nested adapter and the row
 * click handler.
 */
package com.dorbero.invest.ui.ideas.recycler

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.parseAsHtml
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import unnamed.JInclReportBinding
import unnamed.gone
import unnamed.normalizeSourceName
import unnamed.visible
import java.util.Locale
import kotlin.math.abs

class IdeaVH(
        v: View,
        private val listener: IdeasAdapterListener?,
) : IdeaInstrumentsListener, BaseHolder<IdeaItem>(v) {
    /**
     * Assigned once in init; if any required child view is absent, construction throws instead of
     * leaving it unset.
     */
    private val binding: JInclReportBinding

    /**
     * Exists only between ACTION_DOWN and ACTION_UP of one gesture on the nested list; while it is
     * null, MOVE events change nothing.
     */
    private var velocityTracker : VelocityTracker? = null

    init {
        // Id of the view that is looked up last; reported when it is missing
        var missingId = 2131362504
        // missingId is updated before each lookup, so the first lookup that returns null makes the
        // block yield null, and the thrown message names exactly that view.
        binding = run bind@{
            val reportLogo = ViewBindings.findChildViewById<AppCompatImageView>(v, missingId) ?: return@bind null
            missingId = 2131362783
            val reportInstrumentsRecyclerView = ViewBindings.findChildViewById<RecyclerView>(v, missingId) ?: return@bind null
            missingId = 2131363143
            val reportTitle = ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@bind null
            missingId = 2131363151
            val reportTinkoffNotification = ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@bind null
            missingId = 2131363157
            val reportSubtitle = ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@bind null
            missingId = 2131363158
            val tvIcon = ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@bind null
            missingId = 2131363203
            val reportTime = ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@bind null
            // The root passed in must be a LinearLayout; any other view type fails this cast.
            JInclReportBinding(
                    v as LinearLayout,
                    reportLogo,
                    reportInstrumentsRecyclerView,
                    reportTitle,
                    reportTinkoffNotification,
                    reportSubtitle,
                    tvIcon,
                    reportTime,
                    1
            )
        } ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(missingId)))

        binding.reportInstrumentsRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                val parent = rv.parent

                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // A tracker left over from a gesture that never reached UP is reused, but
                        // its old samples are cleared first.
                        velocityTracker?.clear()
                        velocityTracker = velocityTracker ?: VelocityTracker.obtain()
                        velocityTracker?.addMovement(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        velocityTracker?.let { tracker ->
                            val index = event.actionIndex
                            val pointerId = event.getPointerId(index)
                            tracker.addMovement(event)
                            // A unit of 1000 makes the velocities pixels per second.
                            tracker.computeCurrentVelocity(1000)
                            val vx: Float = tracker.getXVelocity(pointerId)
                            val vy: Float = tracker.getYVelocity(pointerId)

                            // Only a mostly horizontal movement can block the parent. A positive
                            // vx means the finger moves right, so the list would scroll toward its
                            // start (-1). For example, vx = 300 and vy = 100 on a list already at
                            // its start gives false, and the parent may take over. A mostly
                            // vertical movement always gives false.
                            val disallowTouchIntercept = when {
                                abs(vx) > abs(vy) -> when {
                                    vx > 0 -> rv.canScrollHorizontally(-1)
                                    else -> rv.canScrollHorizontally(1)
                                }
                                else -> false
                            }

                            // Recomputed on every MOVE, so the parent gets the gesture back as
                            // soon as the inner list reaches an edge.
                            parent.requestDisallowInterceptTouchEvent(disallowTouchIntercept)
                        }
                    }
                    // After recycle the tracker goes back to the framework pool and must not be
                    // touched, so the reference is cleared.
                    MotionEvent.ACTION_UP -> {
                        velocityTracker?.recycle()
                        velocityTracker = null
                    }
                }

                // The listener never takes the gesture itself; it only decides whether the parent
                // may.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        })
    }

    override fun bind(data: IdeaItem) {
        // The fixed logo is used only for selected items whose normalized title equals one of the
        // two listed names. Every other item gets its own bitmap or a text badge.
        when (data.selected && normalizeSourceName(data.title).let { it == "interfax" || it == "interfaxx" }) {
            true -> {
                with (binding) {
                    reportLogo.setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.ic_interfax_icon))
                    tvIcon.gone(false)
                }
            }
            else -> {
                val logo = data.icon
                val logoText = data.title
                // Without a bitmap, the badge shows the title upper-cased, with everything except
                // Latin or Cyrillic capitals and digits removed, so "ab-c 1" becomes "ABC1".
                if (logo != null) {
                    with (binding) {
                        reportLogo.setImageBitmap(logo)
                        tvIcon.gone(false)
                    }
                } else {
                    with (binding) {
                        tvIcon.visible(false)
                        tvIcon.text = logoText.uppercase(Locale.getDefault()).replace("[^A-ZА-Я0-9]".toRegex(), "")
                    }
                }
            }
        }

        with (binding) {
            reportTitle.text = data.title
            reportSubtitle.text = data.subtitle
            reportTinkoffNotification.text = data.description

            reportTime.apply {
                // An empty label falls back to summary. The chosen text is parsed as HTML, and the
                // view is hidden when the parsed text is empty.
                val summary = data.label.takeIf { it.isNotEmpty() }?: data.summary
                val summaryText = summary.parseAsHtml()
                text = summaryText
                isVisible = summaryText.isNotEmpty()
            }

            with (reportInstrumentsRecyclerView) {
                val instruments = data.instruments
                // A new nested adapter is created on every bind, with this holder as its listener.
                val instrumentsAdapter = IdeaInstrumentsAdapter().apply {
                    this.listener = this@IdeaVH
                }
                adapter = instrumentsAdapter
                layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
                // The nested list is hidden when the item has no instruments.
                isVisible = instruments.isNotEmpty()
                instrumentsAdapter.updateItems(instruments) { }
            }

            // The listener captures this bind's item; news rows (selected) open as news.
            root.setOnClickListener {
                listener?.onIdeaClick(data.itemId, data.selected)
            }
        }
    }

    /**
     * Relays a tap from the nested instruments list to the outer listener; nothing happens when
     * that listener is null.
     */
    override fun onInstrumentClick(ccode: String, scode: String) {
        listener?.onInstrumentClick(ccode, scode)
    }
}
