/*
 * Returns a new mutable list of the map's money limits whose ucode is in the given set; an empty
 * set yields an empty list.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit

internal suspend operator fun Map<MoneyLimit, MoneyLimit>.invoke(
    ucodes: Set<String>,
) = mutableListOf<MoneyLimit>().apply {
    this@invoke.values.forEach { moneyLimit ->
        if (ucodes.contains(moneyLimit.ucode)) {
            add(moneyLimit)
        }
    }
}
