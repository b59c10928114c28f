/*
 * Holds a depo limit and a removal list; invoking it appends the limit to the list that was passed
 * in, so the holder of that list sees the change.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit

internal class DepoLimitRemover(
    private val depoForRemove: ArrayList<DepoLimit>,
    private val limit: DepoLimit,
) {
    operator fun invoke() {
        depoForRemove.add(limit)
    }
}
