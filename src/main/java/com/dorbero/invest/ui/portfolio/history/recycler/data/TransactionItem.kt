package com.dorbero.invest.ui.portfolio.history.recycler.data

import android.graphics.Bitmap
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType

/**
 * Представление операции.
 */
data class TransactionItem(
    /** Номер операции. */
    val number: Long,
    /** Номер договора, по которому выполнена операция. */
    val ccode: String,
    /**
     * Признак операции: покупка или продажа.
     */
    val sell: Int,
    /** Краткое наименование операции */
    val operationTypeName: String,
    /** Тикер, по которому регистрируется ценная бумага, по которой выполнена сделка. */
    val scode: String,
    /**
     * Код клиента.
     */
    val ucode: String,
    /** Дата операции. */
    val qdate: Long,
    val formattedQDate: String,
    /**
     * Время регистрации операции.
     */
    val qtime: Int,
    val formattedQTime: String?,
    /** Цена операции. */
    val price: Double,
    /** Количество бумаг в операции. */
    val qty: Int,
    /** Объем операции. */
    val volume: Double,

    val image: Bitmap?,
    val instrumentName: String,
    val accountName: String,
    val symbol: String,
    val instrumentType: MarketInstrumentType,
    val instrumentTypeName: String,
    val instrumentScale: Int,
    val tradingFloor: String?,
) : TransactionItemModel() {
    /**
     * These fields sit outside the constructor, so equals, hashCode and toString ignore them.
     */
    var position = 0

    var memo: String = ""

    var remark: String = ""

    var comment: String = ""

    /**
     * copy resets all body fields to their defaults, so selection and notes are not carried into a
     * copied item.
     */
    var isSelected = false

    var tag: String = ""

    var label: String = ""
}
