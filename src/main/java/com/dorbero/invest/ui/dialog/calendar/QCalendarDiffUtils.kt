/*
 * Makes the list adapter treat no two calendar entries as the same item, so each submitted list
 * replaces the old rows.
 */
package com.dorbero.invest.ui.dialog.calendar

import com.dorbero.invest.ui.dialog.calendar.enities.QCalendarItems
import androidx.recyclerview.widget.DiffUtil

class QCalendarDiffUtils : DiffUtil.ItemCallback<QCalendarItems>() {
    /**
     * Returning false makes DiffUtil treat each old row as removed and each new one as inserted,
     * so areContentsTheSame is never consulted.
     */
    override fun areItemsTheSame(oldItem: QCalendarItems, newItem: QCalendarItems): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: QCalendarItems, newItem: QCalendarItems): Boolean {
        if ((oldItem as? QCalendarItems.Title)?.title != (newItem as? QCalendarItems.Title)?.title) {
            if ((oldItem as? QCalendarItems.Days)?.days != (newItem as? QCalendarItems.Days)?.days) {
                return false
            }
        }
        return true
    }
}
