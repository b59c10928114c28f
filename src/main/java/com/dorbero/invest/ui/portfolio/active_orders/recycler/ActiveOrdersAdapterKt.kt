/*
 * Helpers for StopOrder: with stopOrderType 9 the price comes from conditionPrice2, and a zero
 * condPrice marks a market order.
 */
@file:JvmName("ActiveOrdersAdapterKt")

package com.dorbero.invest.ui.portfolio.active_orders.recycler

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder

internal fun StopOrder.effectiveCondPrice(): Long =
    if (stopOrderType == 9) conditionPrice2 else condPrice

internal fun StopOrder.isMarketStopOrder(): Boolean =
    if (stopOrderType == 9) condPrice == 0L else stopOrderType == 1
