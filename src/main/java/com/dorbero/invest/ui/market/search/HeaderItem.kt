/*
 * Holds a section title as a search list item of the default type.
 */
package com.dorbero.invest.ui.market.search

class HeaderItem(val typeName: String): SearchListItem(SearchType.DEFAULT_TYPE)
