/*
 * Builds the read-only list of rows that shows one buy-back sell order's details, and publishes it
 * through a state flow. buildItems is the entry point: it stores the given params and security
 * model, then reads the trade floor name, the buy-back settle code, the counterparty and the
 * security's extra info from the injected services, turning each value into a label/value row. The
 * settle code, counterparty and settle-date rows are left out when their source value is missing
 * or empty. Observers of itemsHolder get the whole list in one assignment, after every row is
 * built.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.orderdetail

import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver.BuyBackOfferingSecModelResolver
import com.solnerix.gpbkmmcore.services.utils.tradefloorresolver.TradeFloorResolver
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackConfirmItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.OfferingBuyBackGenerator

import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ExtendedMarketService
import unnamed.MarketService
import unnamed.toStateText

class OfferingBuyBackOrderDetailGenerator(
    private val marketService: MarketService,
    private val tradeFloorResolver: TradeFloorResolver,
    tradeSettingsService: ITradeSettingsService,
    buyBackOfferingSecModelResolver: BuyBackOfferingSecModelResolver
) : OfferingBuyBackGenerator(tradeSettingsService, buyBackOfferingSecModelResolver) {

    /**
     * Null until buildItems runs; after that it holds the params of the latest build.
     */
    var params: OfferingBuyBackOrderDetailParams? = null
    /**
     * Set only by buildItems, so it always matches the params used for the latest list.
     */
    var secModel: SecModel? = null
        private set
    /**
     * Starts empty and is replaced as a whole on each build, never changed in place, so collectors
     * always see a finished list.
     */
    internal val itemsHolder = MutableStateFlow<List<OfferingBuyBackItem>>(emptyList())

    /**
     * Rows are added in display order, so moving an add call changes where that row appears on
     * screen.
     */
    fun buildItems(secModel: SecModel, initialParams: OfferingBuyBackOrderDetailParams) {
        params = initialParams
        this.secModel = secModel
        val items = ArrayList<OfferingBuyBackItem>().apply {
            add(
                OfferingBuyBackConfirmItem.AccountName(
                    initialParams.accountName
                ).apply {
                    // The account name is shown for reference only and cannot be changed on this
                    // screen.
                    isEnabled = false
                }
            )
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Статус",
                    paramValue = initialParams.status.toStateText(true, true)
                )
            )
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Торговая площадка",
                    paramValue = tradeFloorResolver.getTradeFloorName(secModel.classCode, secModel.secCode)
                )
            )
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Код клиента",
                    paramValue = initialParams.clientCode
                )
            )
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Операция",
                    paramValue = "Продажа"
                )
            )
            // orEmpty turns a missing code into "", so this row and the settle-date check further
            // down can both test it with isNotEmpty.
            val settleCode = tradeSettingsService.getBuyBackSettleCode(secModel.csCode).orEmpty()
            settleCode.takeIf(String::isNotEmpty)?.let { sc ->
                add(
                    OfferingBuyBackItem.ParameterRow(
                        paramName = "Код расчетов",
                        paramValue = sc
                    )
                )
            }
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Валюта расчетов",
                    paramValue = when (secModel.sec.tradeCurrency.formatCurrency()) {
                        // Only an exact match with the RUB name gets the first label; every other
                        // currency string falls through to the second label.
                        CurrencyType.RUB.name -> { "Рубли" }
                        else -> "Юани"
                    }
                )
            )
            // Null and empty names are both skipped, so no counterparty row appears with a blank
            // value.
            tradeSettingsService.getBuyBackCounterPartyName(secModel.csCode)
                ?.takeIf(String::isNotEmpty)?.let { cn ->
                    add(
                        OfferingBuyBackItem.ParameterRow(
                            paramName = "Контрагент",
                            paramValue = cn
                        )
                    )
                }
            (marketService as ExtendedMarketService).getSecAdditionalInfo(secModel.csCode)?.let { info ->
                // settleDateQM is used when settleDate is not set
                val settleDate = info.settleDate.takeIf { it != 0L } ?: info.settleDateQM
                // The Long date is narrowed with toInt before formatting, so only its low 32 bits
                // reach formatDate.
                val dateStr = settleDate.toInt().formatDate()
                // The settle date is shown only together with a settle code
                dateStr.takeIf {
                    // A formatted "0" is treated like an empty date, so a zero fallback from
                    // settleDateQM still produces no row.
                    dateStr.isNotEmpty() && dateStr != "0" && settleCode.isNotEmpty()
                }?.let { ds ->
                    add(
                        OfferingBuyBackItem.ParameterRow(
                            paramName = "Дата расчетов",
                            paramValue = ds
                        )
                    )
                }
            }
            // The label includes the security's lot size, so with a lot of 10 it reads "(1 лот =
            // 10 шт.)".
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Количество лотов (1 лот = ${secModel.sec.lot} шт.)",
                    paramValue = initialParams.qty
                )
            )
            // The price row uses the price unit symbol, while the sum and total rows use the
            // currency symbol; both come from the base generator.
            val priceUnitSymbol = getPriceUnitSymbol(secModel)
            val currencySymbol = getCurrencySymbol(secModel)
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Цена выкупа",
                    paramValue = "${initialParams.price} $priceUnitSymbol"
                )
            )
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Сумма",
                    paramValue = "${initialParams.volume} $currencySymbol"
                )
            )
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Комиссия",
                    paramValue = initialParams.commission
                )
            )
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Итого",
                    paramValue = "${initialParams.sum} $currencySymbol"
                )
            )
        }
        itemsHolder.value = items
    }

}
