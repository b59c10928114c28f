package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.BaseOrder

// Key made of the order number followed by the class code
internal fun BaseOrder.doOrderKey(): String {
    // Number 12 with ccode AB gives "12AB", with no separator.
    return "${number}${ccode}"
}
