/*
 * Predicate that returns true for any Double argument, including null.
 */
package com.solnerix.gpbkmmcore.services.account

internal object ProcessCurDataBuyBackDate {
    operator fun invoke(i: Double?) = true
}
