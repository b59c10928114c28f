package com.dorbero.invest.ui.market.quotesViewModels

// True when no value is true; an empty map counts as all false.
internal fun HashMap<*, Boolean>.allValuesFalse(): Boolean {
    // The loop would give the same result for an empty map.
    if (isEmpty()) {
        return true
    }

    // Keys are ignored. The loop stops at the first true value.
    for ((_, value) in entries) {
        if (value) {
            return false
        }
    }

    return true
}
