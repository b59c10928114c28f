/*
 * Represents an order's state as a closed set of serializable singletons, each with a fixed
 * integer code.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import kotlinx.serialization.Serializable

/**
 * Класс, описывающий состояние текущей заявки.
 */
@Serializable
sealed class OrderStatus {
    /**
     * The codes are 0 Killed, 1 Active and 2 Filled, so the code order differs from the
     * declaration order.
     */
    abstract val status: Int
    
    @Serializable
    data object Active : OrderStatus() {
        override val status: Int = 1
    }
    
    @Serializable
    data object Killed : OrderStatus() {
        override val status: Int = 0
    }
    
    @Serializable
    data object Filled : OrderStatus() {
        override val status: Int = 2
    }
}
