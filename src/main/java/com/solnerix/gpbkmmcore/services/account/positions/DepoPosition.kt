/*
 * Holds one position as a mutable record: only scode and ucode must be supplied, every other field
 * has a default, and firmid overrides a property inherited from Position.
 */
package com.solnerix.gpbkmmcore.services.account.positions

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType

/**
 * As a data class, equals, hashCode and copy use all of these fields, including the var ones, so
 * changing a field alters the hash of an instance already stored in a hash-based set or map.
 */
data class DepoPosition(
    override var firmid: String = "",
    val scode: String,
    val ucode: String,
    var type: MarketInstrumentType = MarketInstrumentType.Unknown,
    var name: String = "",
    var profitLoss: String = "",
    var profitLossValue: Double = 0.0,
    var avgByPrice: String = "",
    var balanceText: String = "",
    var did: Int = 0,
    var trdacc: String = "",
    var balance: Double = 0.0,
    var scale: Int = 2,
    var profitLossPercent: String = "",
    var avg: Double = 0.0,
    var cbal: Double = 0.0,
    var image: String = "",
    var ccode: String = "",
    var currencyType: CurrencyType = CurrencyType.RUB,
    var faceUnit: CurrencyType = CurrencyType.RUB,
    var positionInfo: List<PositionInfo> = listOf(),
    var accountName: String = "",
    var wapCurrency: CurrencyType? = null,
    var balanceForInstrument: Double = 0.0,
    var balanceTextForInstrument: String = "",
    var block: Double = 0.0,
    var isFakeMtlFromMoneyLimit: Boolean = false,
    var valutCodeFromMoneyLimit: String = "",
) : Position()
