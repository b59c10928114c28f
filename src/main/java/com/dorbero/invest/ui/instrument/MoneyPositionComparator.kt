/*
 * Puts non-IIS positions before IIS ones and orders positions in the same group by accountName, so
 * two non-IIS accounts "A" and "B" sort with A first.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition

object MoneyPositionComparator : Comparator<MoneyPosition> {
    override fun compare(one: MoneyPosition, two: MoneyPosition): Int {
        return if (!one.isIIS && two.isIIS) {
            -1
        } else if (one.isIIS && !two.isIIS) {
            1
        } else {
            one.accountName.compareTo(two.accountName)
        }
    }
}
