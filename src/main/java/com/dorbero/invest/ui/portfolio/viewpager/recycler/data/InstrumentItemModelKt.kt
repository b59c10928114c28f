/*
 * Maps a DepoPosition to an InstrumentItem for display. The JvmName keeps the Java facade named
 * InstrumentItemModelKt instead of the InstrumentItemModelKtKt that this file name would otherwise
 * produce.
 */
@file:JvmName("InstrumentItemModelKt")

package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.AndroidUtils

/**
 * If hideProfit is true, both yield texts are empty. A Metals position gets metalQtyAndAvg such as
 * "12 г" from cbal.toInt(). currencyType falls back to this.currencyType when wapCurrency is null.
 */
fun DepoPosition.fromDepoPosition(
    hideProfit: Boolean,
    isRestricted: Boolean,
    bitmapStorage: BitmapStorage,
) = InstrumentItem(
    ucode = this.ucode,
    ccode = this.ccode,
    scode = this.scode,
    accountName = this.accountName,
    instrumentName = this.name,
    instrumentType = this.type.idx,
    balanceValue = this.balance,
    balanceText = this.balanceText,
    qty = this.cbal.toInt(),
    price = this.avg,
    priceInPercent = 0.0,
    quantityByPrice = this.avgByPrice,
    `yield` = if (hideProfit) "" else this.profitLoss,
    yieldInPercent = if (hideProfit) "" else this.profitLossPercent,
    image = bitmapStorage.toBitmap(this.image),
    currencyType = this.wapCurrency ?: this.currencyType,
    firm = this.firmid,
    trdAcc = this.trdacc,
    metalQtyAndAvg = if (this.type == MarketInstrumentType.Metals) {
        "${this.cbal.toInt()} г"
    } else {
        ""
    },
    placementOrderNumber = null,
).apply {
    // Inside apply, this is the new item and the bare name is the parameter that shadows the
    // property, so the position must be reached as this@fromDepoPosition.
    this.isRestricted = isRestricted
    blockedText = AndroidUtils.formatNumber(this@fromDepoPosition.block, 0, false)
}
