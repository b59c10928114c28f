/*
 * Builds the confirmation screen for selling a security back in an offering. validateCodes
 * resolves the SecModel, fills newOrderParams with the order to send, and publishes the display
 * rows through itemAdapter. Rows come partly from the caller's initialParams (account, quantity,
 * price, amounts, commission) and partly from services keyed by the SecModel's csCode. Until
 * validateCodes runs with codes that resolve, itemAdapter holds an empty list and newOrderParams
 * holds empty strings.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm

import com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo.SecAdditionalInfo
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.InstrumentTypeNameHelper
import com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver.BuyBackOfferingSecModelResolver
import com.solnerix.gpbkmmcore.services.utils.tradefloorresolver.TradeFloorResolver
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackConfirmItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.OfferingBuyBackGenerator
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ExtendedMarketService
import unnamed.MarketService
import unnamed.instrumentType

class OfferingBuyBackConfirmGenerator(
    val initialParams: OfferingBuyBackConfirmParams,
    tradeSettingsService: ITradeSettingsService,
    buyBackOfferingSecModelResolver: BuyBackOfferingSecModelResolver,
    private val marketService: MarketService,
    private val tradeFloorResolver: TradeFloorResolver,
    private val instrumentTypeNameHelper: InstrumentTypeNameHelper
) : OfferingBuyBackGenerator(tradeSettingsService, buyBackOfferingSecModelResolver) {

    /**
     * Readable from outside but replaced only inside validateCodes, so callers must read it after
     * that call.
     */
    var newOrderParams = OfferingBuyBackNewOrderParams()
        private set

    /**
     * Set once, with the complete list, at the end of validateCodes, so collectors never see a
     * half-built list.
     */
    val itemAdapter = MutableStateFlow<List<OfferingBuyBackItem>>(emptyList())

    @Suppress("LongMethod")
    override fun validateCodes(offeringClassCode: String, secCode: String, tradeClassCode: String) {
        // On a failed lookup both newOrderParams and itemAdapter keep their previous values;
        // tradeClassCode is not used at all.
        val secModel = resolveSecModel(offeringClassCode, secCode) ?: return

        // csCode is the key for the settle code, counterparty and additional-info lookups below.
        val csCode = secModel.csCode

        // The order goes to the offering class the sec model was resolved from.
        newOrderParams = OfferingBuyBackNewOrderParams(
            classCode = secModel.classCode,
            secCode = secModel.sec.scode,
            clientCode = initialParams.clientCode,
            account = initialParams.tradeAcc,
            quantity = initialParams.qty
        )

        val classCode = secModel.classCode
        val offerSecCode = secModel.secCode

        val items = mutableListOf<OfferingBuyBackItem>()
        items.add(OfferingBuyBackConfirmItem.AccountName(initialParams.accountName).apply { isEnabled = false })
        val floorName = tradeFloorResolver.getTradeFloorName(classCode, offerSecCode)
        items.add(OfferingBuyBackItem.ParameterRow("Торговая площадка", floorName))
        items.add(OfferingBuyBackItem.ParameterRow("Код клиента", initialParams.clientCode))
        items.add(
            OfferingBuyBackItem.ParameterRow(
                "Тип инструмента",
                instrumentTypeNameHelper.getName(secModel.instrumentType())
            )
        )
        items.add(OfferingBuyBackItem.ParameterRow("Инструмент", secModel.sec.sname))
        items.add(OfferingBuyBackItem.ParameterRow("ISIN", secModel.sec.isin))
        items.add(OfferingBuyBackItem.ParameterRow("Операция", "Продажа"))

        // The possibly empty string is kept because it also decides whether the settlement-date
        // row appears further down.
        val settleCode = tradeSettingsService.getBuyBackSettleCode(csCode).orEmpty()
        val settleCodeValue = settleCode.takeIf { it.isNotEmpty() }
        if (settleCodeValue != null) {
            items.add(OfferingBuyBackItem.ParameterRow("Код расчетов", settleCodeValue))
        }

        // There are only two labels: a currency that formats to RUB's name is shown as rubles, and
        // every other currency is shown with the yuan label.
        val currencyValue =
            if (secModel.sec.tradeCurrency.formatCurrency() == CurrencyType.RUB.name) "Рубли" else "Юани"
        items.add(OfferingBuyBackItem.ParameterRow("Валюта расчетов", currencyValue))

        val contragent = tradeSettingsService.getBuyBackCounterPartyName(csCode).orEmpty()
            .takeIf { it.isNotEmpty() }
        if (contragent != null) {
            items.add(OfferingBuyBackItem.ParameterRow("Контрагент", contragent))
        }

        val additionalParams: SecAdditionalInfo? =
            (marketService as ExtendedMarketService).getSecAdditionalInfo((csCode))
        // Uses settleDate unless it is 0, then falls back to settleDateQM. For example, settleDate
        // 0 with a valid settleDateQM shows the QM date. The row is dropped when additional info
        // is null, the date is invalid, or there is no settle code.
        val settleDate = additionalParams
            ?.let { (it.settleDate.takeIf { date -> date != 0L } ?: it.settleDateQM).toInt().formatDate() }
            .orEmpty()
            .takeIf { it.isNotEmpty() && it != "0" && settleCode.isNotEmpty() }
        if (settleDate != null) {
            items.add(OfferingBuyBackItem.ParameterRow("Дата расчетов", settleDate))
        }

        // The lot size goes into the label, while the quantity is shown exactly as the caller
        // passed it.
        items.add(
            OfferingBuyBackItem.ParameterRow(
                "Количество лотов (1 лот = ${secModel.sec.lot} шт.)",
                initialParams.qty
            )
        )

        // For a bond the price carries the percent symbol, while the amount and total rows still
        // carry the currency symbol.
        val priceUnit = getPriceUnitSymbol(secModel)
        val currencySymbol = getCurrencySymbol(secModel)
        items.add(OfferingBuyBackItem.ParameterRow("Цена выкупа", "${initialParams.price} $priceUnit"))
        items.add(OfferingBuyBackItem.ParameterRow("Сумма", "${initialParams.volume} $currencySymbol"))
        items.add(OfferingBuyBackItem.ParameterRow("Комиссия", initialParams.commission))
        // Disabled note placed directly under the commission row.
        items.add(
            OfferingBuyBackItem.UnderlineRow("Указан предварительный размер комиссии").apply {
                isEnabled = false
            }
        )
        items.add(OfferingBuyBackItem.ParameterRow("Итого", "${initialParams.sum} $currencySymbol"))

        itemAdapter.value = items
    }
}
