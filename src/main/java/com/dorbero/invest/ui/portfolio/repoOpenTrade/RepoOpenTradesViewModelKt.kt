/*
 * Maps each Direction subtype to a string resource and resolves it through AndroidUtils.getString,
 * while Undefined returns an empty string without any resource lookup.
 */
@file:JvmName("RepoOpenTradesViewModelKt")
@file:JvmMultifileClass

package com.dorbero.invest.ui.portfolio.repoOpenTrade

import com.solnerix.gpbkmmcore.services.operationHistory.Direction
import unnamed.AndroidUtils

fun Direction.directionTitle(): String {
    val resId = when (this) {
        is Direction.Buy -> 2131951730
        is Direction.Sell -> 2131951743
        is Direction.Credits -> 2131951732
        is Direction.Payments -> 2131951740
        is Direction.Withdrawals -> 2131951747
        is Direction.Undefined -> return ""
    }
    return AndroidUtils.getString(resId)
}
