/*
 * Returns a new mutable list of the map's values whose ucode is in the given set, in map iteration
 * order; an empty set yields an empty list.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit

internal suspend operator fun Map<DepoLimit, DepoLimit>.invoke(
    ucodes: Set<String>,
) = mutableListOf<DepoLimit>().apply {
    this@invoke.values.forEach { depoLimit ->
        if (ucodes.contains(depoLimit.ucode)) {
            add(depoLimit)
        }
    }
}
