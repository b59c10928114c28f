@file:JvmName("ActiveOrdersAdapterKt")

package com.dorbero.invest.ui.portfolio.active_orders.adapter

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder

// Stop orders of type 9 keep their price in conditionPrice2
fun StopOrder.effectivePrice()
    = if (stopOrderType == 9) conditionPrice2 else condPrice

// Type 9 counts as market when it has no condition price, otherwise only type 1 does
fun StopOrder.isMarketOrder()
    = if (stopOrderType == 9) condPrice == 0L else stopOrderType == 1
