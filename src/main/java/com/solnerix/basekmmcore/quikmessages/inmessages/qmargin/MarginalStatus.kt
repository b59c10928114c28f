/*
 * Represents a portfolio's margin status as a closed set of serializable singleton cases, each
 * carrying an integer code, and converts a Portfolio's raw integer field into the matching case.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import kotlinx.serialization.Serializable

@Serializable
sealed class MarginalStatus(val statusID : Int) {
    @Serializable
    data object Unknown : MarginalStatus(0)
    @Serializable
    data object Normal : MarginalStatus(1)
    @Serializable
    data object Restriction : MarginalStatus(2)
    @Serializable
    data object Demand : MarginalStatus(3)
    @Serializable
    data object Closing : MarginalStatus(4)
    @Serializable
    data object FutNormal : MarginalStatus(5)
    @Serializable
    data object FutDanger : MarginalStatus(6)
    @Serializable
    data object FutCritic : MarginalStatus(7)
    @Serializable
    data object NotRegulated : MarginalStatus(8)

    companion object {
        /**
         * Codes 0 to 8 map one-to-one; any other value, such as -1 or 9, falls to Unknown, so the
         * result is never null.
         */
        fun fromPortfolio(portfolio : Portfolio) : MarginalStatus {
            return when (portfolio.marginalStatus) {
                0 -> Unknown
                1 -> Normal
                2 -> Restriction
                3 -> Demand
                4 -> Closing
                5 -> FutNormal
                6 -> FutDanger
                7 -> FutCritic
                8 -> NotRegulated
                else -> Unknown
            }
        }
    }
}
