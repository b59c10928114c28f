/*
 * Builds the rows for the offering or buy-back info screen and publishes them through
 * itemListHandler. validateCodes resolves a security model, then reads the trade settings, market,
 * market stream, ideas and app-info services using that model's codes. It appends a header and
 * labelled parameter rows in a fixed order. The rows for the offer date, accrued interest, settle
 * code and counterparty are added only when their source gives a value. The finished list is
 * assigned to the state flow once, at the end, so observers never see a partly built list.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.info

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.InstrumentTypeNameHelper
import com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver.BuyBackOfferingSecModelResolver
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackInfoItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.OfferingBuyBackGenerator

import java.text.NumberFormat
import java.util.Locale

import unnamed.BondType
import unnamed.MarketService
import unnamed.MarketStreamService
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.formatNumber
import unnamed.instrumentType
import unnamed.roundTo

class OfferingBuyBackInfoGenerator(
    tradeSettingsService: ITradeSettingsService,
    buyBackOfferingSecModelResolver: BuyBackOfferingSecModelResolver,
    val marketService: MarketService,
    val marketStreamService: MarketStreamService,
    val investIdeasService: IInvestIdeasService,
    val instrumentTypeNameHelper: InstrumentTypeNameHelper,
    val investAppInfoService: IInvestAppInfoService,
): OfferingBuyBackGenerator(
    tradeSettingsService,
    buyBackOfferingSecModelResolver,
) {
    /**
     * Starts empty and keeps its previous list when validateCodes returns early because no model
     * resolves.
     */
    val itemListHandler = MutableStateFlow<List<OfferingBuyBackItem>>(emptyList())

    /**
     * tradeClassCode is never read here; offeringClassCode feeds the model lookup and, when
     * non-empty, the accrued-interest queries.
     */
    override fun validateCodes(
        offeringClassCode: String,
        secCode: String,
        tradeClassCode: String,
    ) {
        // resolveSecModel belongs to the base generator; a null result returns before any item is
        // built.
        val secModel = resolveSecModel(offeringClassCode, secCode) ?: return
        // csCode, not the model's classCode, keys the header PDF check, every trade-settings
        // lookup and the additional-info query.
        val classCode = secModel.csCode
        val items = mutableListOf<OfferingBuyBackItem>()
        val title = tradeSettingsService.getPosDescription(classCode).orEmpty()
        // The header is always built with isEnabled set to false.
        val isHeaderEnabled = false
        items.add(
            OfferingBuyBackInfoItem.Header(
                description = title,
                infoButton = investIdeasService.checkPDF(classCode) to "Подробная информация",
            ).apply { isEnabled = isHeaderEnabled },
        )
        val typeName = instrumentTypeNameHelper.getName(secModel.instrumentType())
        items.add(OfferingBuyBackItem.ParameterRow("Тип инструмента", typeName))
        items.add(OfferingBuyBackItem.ParameterRow("Наименование", secModel.sec.sname))
        items.add(OfferingBuyBackItem.ParameterRow("ISIN", secModel.sec.isin))
        items.add(OfferingBuyBackItem.ParameterRow("Дата погашения", secModel.sec.matDate.formatDate()))

        // Only the phase with phaseID 1 counts; a missing list or phase yields an empty string,
        // which formatDateRange turns into an empty row value.
        val startDate = tradeSettingsService.getPhases(classCode)
            ?.firstOrNull { it.phaseID == 1 }
            ?.phaseStartDt.orEmpty()
            .formatDateRange()
        items.add(OfferingBuyBackItem.ParameterRow("Дата начала сбора заявок", startDate))

        val endDate = tradeSettingsService.getPhases(classCode)
            ?.firstOrNull { it.phaseID == 1 }
            ?.phaseEndDt.orEmpty()
            .formatDateRange()
        items.add(OfferingBuyBackItem.ParameterRow("Дата окончания сбора заявок", endDate))

        // Zero counts as no date, so the offer-date row is skipped for 0 as well as for null.
        marketService.getSecAdditionalInfo(classCode)?.buyBackDate
            ?.takeIf { it != 0 }
            ?.let { buyBackDate ->
                items.add(OfferingBuyBackItem.ParameterRow("Дата оферты (выкупа)", buyBackDate.formatDate()))
            }

        val scale = secModel.sec.scale
        val priceUnit = getPriceUnitSymbol(secModel)
        // When getBuyBackPrice is non-null, the shown figure comes from getPOSBuyBackPrice with a
        // space before the unit. Otherwise the min/max pair picks the text: with both bounds a
        // range, with one a lower or upper limit, and with neither an empty value. In those texts
        // the unit follows the number with no space.
        val price = tradeSettingsService.getBuyBackPrice(classCode)
            ?.let { tradeSettingsService.getPOSBuyBackPrice(classCode)
                .roundTo(scale).formatNumber(scale, false) + " $priceUnit" }
            ?: run {
                val (minPrice, maxPrice) = tradeSettingsService.getMinMaxBuyBackPrice(classCode)
                when {
                    minPrice != null && maxPrice != null -> {
                        val min = minPrice.roundTo(scale).formatNumber(scale, false)
                        val max = maxPrice.roundTo(scale).formatNumber(scale, false)
                        "От $min$priceUnit до $max$priceUnit"
                    }
                    minPrice != null -> {
                        "Не ниже ${minPrice.roundTo(scale).formatNumber(scale, false)}$priceUnit"
                    }
                    maxPrice != null -> {
                        "Не выше ${maxPrice.roundTo(scale).formatNumber(scale, false)}$priceUnit"
                    }
                    else -> ""
                }
            }

        items.add(OfferingBuyBackItem.ParameterRow("Цена выкупа", price))


        val face = secModel.sec.faceValue.formatNumber(2, false)
        // A per-security override from the app settings, matched on scode, wins. If it is missing
        // or empty, the CurrencyType whose name equals faceUnit supplies the symbol, and if
        // neither matches the symbol is empty.
        val faceUnitSymbol =
            investAppInfoService.settings.nominalCostTextList.find { it.first == secModel.sec.scode }?.second.orEmpty().ifEmpty {
                CurrencyType.entries.find { it.name == secModel.sec.faceUnit }?.symbol
            }
        items.add(OfferingBuyBackItem.ParameterRow("Номинал", "$face ${faceUnitSymbol.orEmpty()}"))

        val instrumentType = secModel.instrumentType()
        if (instrumentType is BondType) {
            // This local classCode shadows csCode. The accrued-interest lookups use
            // offeringClassCode, or the model's own classCode when that is empty.
            val classCode = offeringClassCode.ifEmpty { secModel.classCode }
            val nkdValue = marketStreamService.getParam(classCode, secCode, "accruedint")
            // accruedint is parsed with the default locale's NumberFormat; a null parse result or
            // any exception shows 0.0 instead.
            val nkd = try {
                NumberFormat.getInstance(Locale.getDefault()).parse(nkdValue)?.toDouble() ?: 0.0
            } catch (_: Exception) {
                0.0
            }.formatNumber(2, false)
            val nkdSec = marketService.getSecModel(classCode, secCode)
            // A non-empty trade currency is preferred over the face unit; an unmatched name falls
            // back to CurrencyType.EMPTY's symbol.
            val currencyName = (nkdSec?.sec?.tradeCurrency?.takeIf { it.isNotEmpty() } ?: nkdSec?.sec?.faceUnit)
            val currencySymbol =
                (CurrencyType.entries.find { it.name == currencyName } ?: CurrencyType.EMPTY).symbol
            items.add(OfferingBuyBackItem.ParameterRow("НКД", "$nkd $currencySymbol"))
        }

        val buyBackSettleCode = tradeSettingsService.getBuyBackSettleCode(classCode)
        if (buyBackSettleCode.isNullOrEmpty().not()) {
            items.add(OfferingBuyBackItem.ParameterRow("Код расчетов", tradeSettingsService.getBuyBackSettleCode(classCode).orEmpty()))
        }

        // Any formatted trade currency other than RUB's name is labelled as yuan.
        val tradeCurrencyName = (secModel.sec.tradeCurrency.formatCurrency())
            .let {
                when (it) {
                    CurrencyType.RUB.name -> "Рубли"
                    else -> "Юани"
                }
            }

        items.add(OfferingBuyBackItem.ParameterRow("Валюта расчетов", tradeCurrencyName))

        val buyBackCounterPartyName = tradeSettingsService.getBuyBackCounterPartyName(classCode)
        if (buyBackCounterPartyName.isNullOrEmpty().not()) {
            items.add(OfferingBuyBackItem.ParameterRow("Контрагент", tradeSettingsService.getBuyBackCounterPartyName(classCode).orEmpty()))
        }
        itemListHandler.value = items
    }

    companion object {
        /** Turns "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" into "dd.MM.yyyy", adding the time unless it is midnight. */
        @JvmStatic
        fun String.formatDateRange(): String {
            // Blank input gives an empty string, so absent phase dates show as empty text.
            if (this.isBlank()) return ""
            val parts = this.split(" ")
            // Date parts are reversed, not parsed, so any dash-separated text is accepted. For
            // example "1-2-3 12:30:00" becomes "3.2.1, 12:30:00". Input with more than one space
            // gives an empty string.
            return when {
                parts.size == 1 -> {
                    parts[0].split("-").reversed().joinToString(".")
                }

                parts.size == 2 -> {
                    val date = parts[0].split("-").reversed().joinToString(".")
                    val time = if (parts[1] != "00:00:00") parts[1] else null

                    time?.let {
                        "$date, $it"
                    } ?: date
                }

                else -> ""
            }
        }
    }
}
