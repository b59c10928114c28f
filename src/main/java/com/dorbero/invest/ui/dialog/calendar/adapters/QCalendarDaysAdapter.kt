/*
 * Binds a list of QDay to day cells in a RecyclerView. Each cell's background comes from the day's
 * state and its adapter position. Padding days with no day number are hidden, and days after today
 * are dimmed.
 */
package com.dorbero.invest.ui.dialog.calendar.adapters

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.ui.dialog.calendar.enities.QDay
import unnamed.LayoutTextBinding

class QCalendarDaysAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = emptyList<QDay>()

    inner class QCalendarDaysVH(val binding: LayoutTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The text view is looked up by hand, so a missing child fails here with the view's
        // resource name instead of failing later during binding.
        val view = LayoutInflater.from(parent.context).inflate(2131558527, parent, false)
        val tvDay = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362005)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(2131362005))
            )
        return QCalendarDaysVH(LayoutTextBinding(view as ConstraintLayout, tvDay, 1))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as QCalendarDaysVH
        // getOrNull skips any position past the end of items and leaves that holder unchanged.
        items.getOrNull(position)?.let { day ->
            with(holder.binding) {
                val context = root.context

                // The position is passed on because the state picks its drawable by week column,
                // with position 0 in the first column.
                root.background = day.state.getBackground(context, position)

                val date = day.dayText

                // Visibility and alpha are set on every bind because holders are reused for other
                // days.
                if (date.isEmpty())
                    root.visibility = View.GONE
                else {
                    root.visibility = View.VISIBLE
                    (tvDay as AppCompatTextView).text = date


                    if (day.isAvailable()) {
                        root.setOnClickListener { }
                        root.alpha = 1f
                    } else
                        root.alpha = 0.4f
                }
            }
        }
    }

}
