/*
 * A list row holding only a title, placed among transaction rows.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.data

data class HeaderTransactionsItem(
    val title: String
) : TransactionItemModel()
