package com.dorbero.invest.ui.market.quotesViewModels

import android.graphics.Bitmap

import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate

/**
 * A mutable row for one security, keyed by ccode and scode. Text fields stay empty strings until
 * data is filled in.
 */
class QuotesPosition(val ccode: String, val scode: String) {
    var isFavorite = false
    var name = ""
    var isin = ""
    var currency = ""
    var logo: Bitmap? = null
    var lastPrice = ""
    var bid = ""
    var offer = ""
    var close = ""
    var prevPrice = ""
    var change = ""
    /**
     * Defaults to Mat(0) so the field is never null.
     */
    var buyBackDate: BuyBackDate = BuyBackDate.Mat(0)
    var lastChange = ""
    var isAlerted = false
    var accruedInt = ""
    var isExpanded = false
    var valToday = ""
    var bidDepth = ""
    var offerDepth = ""
    var complexProduct = ""
    var status = ""
}
