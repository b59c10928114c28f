package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

/**
 * Anything shown in a detail list exposes a Long number for it.
 */
interface DetailInfoItem {
    ///Текущий номер операции.
    val detailInfoNumber: Long
}
