/*
 * Sealed base type shared by header rows and transaction rows.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.data

sealed class TransactionItemModel {
}
