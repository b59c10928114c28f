package com.dorbero.invest.ui.market.quotesViewModels

import android.graphics.Bitmap

import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import java.math.BigDecimal
import com.dorbero.invest.R
import unnamed.AndroidUtils
import unnamed.formatDate

/**
 * A mutable row for one security, keyed by ccode and scode. Text fields stay empty strings until
 * data is filled in.
 */
class QuotesPosition(val classCode: String, val secCode: String) {
    var isFavorite = false
    var name = ""
    var isin = ""
    var currency = ""
    var logo: Bitmap? = null
    var lastPrice = ""
    /** The price as a number, for sorting by price. */
    var priceVal: BigDecimal? = null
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
    /**
     * Placement rows: the status line, whether the instrument is a placement, and its rating.
     */
    var title = ""
    var isPlacement = false
    var rating = ""

    /**
     * The bond row's maturity or buy-back line, built from buyBackDate.
     */
    val maturity: String
        get() = when (val date = buyBackDate) {
            is BuyBackDate.Mat -> if (date.data == 0) "" else
                "${AndroidUtils.getString(R.string.bond_mat)} ${date.data.formatDate("dd.MM.yyyy")}"
            is BuyBackDate.BuyBack ->
                "${AndroidUtils.getString(R.string.bond_buy_back_date_never)} ${date.data.formatDate("dd.MM.yyyy")}"
        }
}
