/*
 * Represents an order's state as a closed set of six serializable singletons, with distinct
 * integer codes 0 to 5 in declaration order.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import kotlinx.serialization.Serializable

/**
 * Класс, описывающий состояние текущей заявки.
 */
@Serializable
sealed class POSOrderStatus {
    /**
     * The same number means a different state here than in OrderStatus: 0 is Active here but
     * Killed there, so codes from the two classes cannot be swapped.
     */
    abstract val status: Int
    
    @Serializable
    data object Active : POSOrderStatus() {
        override val status: Int = 0
    }
    
    @Serializable
    data object CancellationRequested : POSOrderStatus() {
        override val status: Int = 1
    }
    
    @Serializable
    data object Killed : POSOrderStatus() {
        override val status: Int = 2
    }
    
    @Serializable
    data object Activated : POSOrderStatus() {
        override val status: Int = 3
    }
    
    @Serializable
    data object Filled : POSOrderStatus() {
        override val status: Int = 4
    }
    
    @Serializable
    data object ConfirmationExpected : POSOrderStatus() {
        override val status: Int = 5
    }
}
