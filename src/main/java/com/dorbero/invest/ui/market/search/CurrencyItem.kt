/*
 * Declares a quotes item whose constructor passes null and zero to its base.
 */
package com.dorbero.invest.ui.market.search

class CurrencyItem protected constructor() : QuotesItem(null, 0)
