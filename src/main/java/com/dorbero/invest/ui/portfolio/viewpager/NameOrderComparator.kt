/*
 * Sorts by the wrapped comparator first and breaks ties by name, ignoring case by uppercasing both
 * names with the default locale.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import java.util.Locale

internal class NameOrderComparator(private val comparator: Comparator<Any>) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        val compare = comparator.compare(o1, o2)
        // Only tied items are cast to DepoPosition, so other types throw only on a tie.
        return if (compare == 0) {
            (o1 as DepoPosition).name.uppercase(Locale.getDefault())
                .compareTo((o2 as DepoPosition).name.uppercase(Locale.getDefault()))
        } else {
            compare
        }
    }
}
