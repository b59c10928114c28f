/*
 * Sealed root of every search list row, holding its integer type.
 */
package com.dorbero.invest.ui.market.search

sealed class SearchListItem(val type: Int)
