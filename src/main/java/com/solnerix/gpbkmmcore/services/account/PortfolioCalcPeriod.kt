/*
 * Has two calculation periods, and next() toggles between them, so ALL_TIME.next().next() returns
 * ALL_TIME.
 */
package com.solnerix.gpbkmmcore.services.account

enum class PortfolioCalcPeriod {
    ALL_TIME,
    TODAY;

    fun next(): PortfolioCalcPeriod =
        when (this) {
            ALL_TIME -> TODAY
            else -> ALL_TIME
        }
}
