/*
 * Closed set of four serializable stop-order states, each a singleton with its own integer status
 * code from 0 to 3.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import kotlinx.serialization.Serializable

@Serializable
sealed class StopOrderStatus {

    /**
     * Each subclass returns this from a getter with no backing field, so kotlinx.serialization
     * writes no field for it.
     */
    abstract val status: Int

    @Serializable
    data object Killed : StopOrderStatus() {
        override val status: Int
            get() = 0

        override fun toString() = "Killed"
    }

    @Serializable
    data object Active : StopOrderStatus() {
        override val status: Int
            get() = 1

        override fun toString() = "Active"
    }

    @Serializable
    data object Activated : StopOrderStatus() {
        override val status: Int
            get() = 2

        override fun toString() = "Activated"
    }

    @Serializable
    data object Filled : StopOrderStatus() {
        override val status: Int
            get() = 3

        override fun toString() = "Filled"
    }
}
