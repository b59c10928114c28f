@file:JvmName("InstrumentItemModelKt")

package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.AndroidUtils

/**
 * With hideProfit, yield and yieldInPercent become empty strings. wapCurrency wins over
 * currencyType when it is non-null. priceInPercent is always 0.0 and placementOrderNumber is
 * always null. Metals get the balance in grams, e.g. cbal 15 gives "15 г". Other types get "".
 */
fun fromDepoPosition(
    position: DepoPosition,
    hideProfit: Boolean,
    isRestricted: Boolean,
    bitmapStorage: BitmapStorage,
) = InstrumentItem(
    ucode = position.ucode,
    ccode = position.ccode,
    scode = position.scode,
    accountName = position.accountName,
    instrumentName = position.name,
    instrumentType = position.type.idx,
    balanceValue = position.balance,
    balanceText = position.balanceText,
    qty = position.cbal.toInt(),
    price = position.avg,
    priceInPercent = 0.0,
    quantityByPrice = position.avgByPrice,
    `yield` = if (hideProfit) "" else position.profitLoss,
    yieldInPercent = if (hideProfit) "" else position.profitLossPercent,
    image = bitmapStorage.toBitmap(position.image),
    currencyType = position.wapCurrency ?: position.currencyType,
    firm = position.firmid,
    trdAcc = position.trdacc,
    metalQtyAndAvg = if (position.type == MarketInstrumentType.Metals) {
        "${position.cbal.toInt()} г"
    } else {
        ""
    },
    placementOrderNumber = null,
).apply {
    // The explicit this is needed because the parameter isRestricted shadows the property. Neither
    // value is a constructor argument.
    this.isRestricted = isRestricted
    blockedText = AndroidUtils.formatNumber(position.block, 0, false)
}
