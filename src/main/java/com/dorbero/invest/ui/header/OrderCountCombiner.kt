package com.dorbero.invest.ui.header

import kotlinx.coroutines.flow.Flow

/**
 * Builds an ActiveOrderCountFlow whose upstream is a ListFlow over clientCodes, with orders and
 * the shared model passed alongside.
 */
internal class OrderCountCombiner(private val model: HeaderViewModel) {

    operator fun invoke(orders: List<Any?>, clientCodes: List<Any?>): Flow<Any?> =
        ActiveOrderCountFlow(ListFlow(0, clientCodes), orders, model)
}
