/*
 * Sorts depo positions by where their ucode sits in the given order list; a ucode missing from the
 * list gets index -1 and sorts first.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import java.util.Comparator

class DepoPositionComparator(private val order: List<String>) : Comparator<DepoPosition> {

    override fun compare(a: DepoPosition, b: DepoPosition): Int {
        val indexA = order.indexOf(a.ucode)
        val indexB = order.indexOf(b.ucode)
        return compareValues(indexA, indexB)
    }
}
