/*
 * Predicate that returns true for any Double input, null included.
 */
package com.solnerix.gpbkmmcore.services.account

internal object DepoPositionYAlwaysTrue {
    operator fun invoke(value: Double?) = true
}
