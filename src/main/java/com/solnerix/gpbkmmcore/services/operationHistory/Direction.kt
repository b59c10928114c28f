/*
 * Closed set of six direction singletons, so a when over Direction can be exhaustive without else.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

sealed class Direction {
    data object Undefined : Direction()
    data object Buy : Direction()
    data object Sell : Direction()
    data object Credits : Direction()
    data object Withdrawals : Direction()
    data object Payments : Direction()
}
