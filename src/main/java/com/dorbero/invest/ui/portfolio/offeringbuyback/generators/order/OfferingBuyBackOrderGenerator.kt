/*
 * Builds the rows of the targeted buyback order screen and republishes them whenever the order
 * state changes. validateCodes resolves a SecModel, stores its codes and pushes the buildItems
 * output into itemsFlow. updateQty and updateState replace state and then call validateCodes again
 * with the stored codes, so nothing is rendered until a model has been resolved once. Rows combine
 * fixed labels, values looked up in tradeSettingsService by csCode, and quantity and price inputs
 * whose enabled and error flags come from state. The price is editable only when the settings hold
 * no buyback price for csCode; otherwise the POS price is shown read-only.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order

import android.text.InputFilter
import android.text.InputType
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver.BuyBackOfferingSecModelResolver
import com.dorbero.invest.R
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackOrderItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.OfferingBuyBackGenerator
import unnamed.AndroidUtils
import unnamed.DecimalConverter
import unnamed.DecimalInputFilter
import unnamed.ExtendedMarketService
import unnamed.FieldState
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.MarketService

/**
 * Генератор для экрана оформления адресной заявки.
 *
 * Формирует элементы списка и управляет состоянием заявки
 * (количество лотов, цена выкупа).
 */
class OfferingBuyBackOrderGenerator(
    tradeSettingsService: ITradeSettingsService,
    buyBackOfferingSecModelResolver: BuyBackOfferingSecModelResolver,
    qty: Int,
    buyBackPrice: Double?,
    private val marketService: MarketService,
) : OfferingBuyBackGenerator(tradeSettingsService, buyBackOfferingSecModelResolver) {

    /**
     * Starts empty and is replaced with a whole new list on each successful validateCodes;
     * collectors see a new value per rebuild.
     */
    val itemsFlow = MutableStateFlow<List<OfferingBuyBackItem>>(emptyList())

    /**
     * Starts from the constructor quantity and price with both fields disabled and without error;
     * afterwards it changes only through updateState.
     */
    var state = OfferingBuyBackOrderState(
        qty = FieldState(qty, false, false),
        buyBackPrice = FieldState(buyBackPrice, false, false),
    )
        private set

    var secModel: SecModel? = null
        private set
    /**
     * Stays empty until validateCodes resolves a model, and updateState returns early while it is
     * empty.
     */
    private var secCode: String = ""
    private var offeringClassCode: String = ""
    var csCode: String = ""
        private set

    override fun validateCodes(
        offeringClassCode: String,
        secCode: String,
        tradeClassCode: String,
    ) {
        // When the resolver returns null, the previous model, codes and items are left untouched.
        val model = resolveSecModel(offeringClassCode, secCode) ?: return
        secModel = model
        this.secCode = model.secCode
        this.offeringClassCode = offeringClassCode
        csCode = model.csCode
        // Builds from the currently stored state, so calling validateCodes again is how a state
        // change is re-rendered.
        itemsFlow.value = buildItems(state, model)
    }

    // region items

    private fun buildItems(
        state: OfferingBuyBackOrderState,
        model: SecModel,
    ): List<OfferingBuyBackItem> = mutableListOf<OfferingBuyBackItem>().apply {
        add(
            OfferingBuyBackOrderItem.AccountSelector(
                accountName = state.accountName,
                accountBalance = state.accountBalance,
            )
        )
        add(
            OfferingBuyBackItem.ParameterRow(
                paramName = "Торговая площадка",
                paramValue = state.tradeFloor,
            )
        )
        add(
            OfferingBuyBackItem.ParameterRow(
                paramName = "Тип заявки",
                paramValue = "Адресная заявка на выкуп",
            )
        )
        // Both a null and a blank settle code become null, which hides this row and also hides the
        // settlement date row further down.
        val settleCode = (tradeSettingsService.getBuyBackSettleCode(csCode) ?: "").ifEmpty { null }
        settleCode?.let {
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Код расчетов",
                    paramValue = it,
                )
            )
        }
        // Any trade currency whose formatted code is not RUB is labelled as yuan.
        val currency = if (model.sec.tradeCurrency.formatCurrency() == CurrencyType.RUB.name) "Рубли" else "Юани"
        add(
            OfferingBuyBackItem.ParameterRow(
                paramName = "Валюта расчетов",
                paramValue = currency,
            )
        )
        (tradeSettingsService.getBuyBackCounterPartyName(csCode) ?: "").ifEmpty { null }?.let {
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Контрагент",
                    paramValue = it,
                )
            )
        }
        // buildItems needs marketService to be an ExtendedMarketService at runtime, because the
        // unchecked cast throws otherwise.
        val additionalInfo = (marketService as ExtendedMarketService)
            .getSecAdditionalInfo(csCode)
        // Uses settleDate unless it is 0, in which case settleDateQM is used; missing additional
        // info yields an empty string.
        val settleDate = additionalInfo
            ?.let { (it.settleDate.takeIf { d -> d != 0L } ?: it.settleDateQM) }
            ?.toInt()
            ?.let { it.formatDate() }
            ?: ""
        // The date row appears only with a non-empty date that is not "0" and a settle code
        // present; for example, a date with a blank settle code is dropped.
        if (settleDate.isNotEmpty() && settleDate != "0" && settleCode != null) {
            add(
                OfferingBuyBackItem.ParameterRow(
                    paramName = "Дата расчетов",
                    paramValue = settleDate,
                )
            )
        }

        // The label embeds the lot size, and the input accepts digits only, further limited by
        // DecimalInputFilter with the quantity scale and 12.
        add(
            OfferingBuyBackOrderItem.EditableRow(
                paramName = "Количество лотов (1 лот = ${model.sec.lot} шт.)",
                paramValue = state.qty.value.toString(),
            ).apply {
                inputFilters = arrayOf<InputFilter>(
                    DecimalInputFilter(model.sec.qtyScale, 12)
                )
                allowedChars = "0123456789"
                inputType = InputType.TYPE_CLASS_NUMBER
                isEnabled = state.qty.isEnabled
                isError = state.qty.isError
            }
        )
        // The count is narrowed to Int only to pick the plural form, and the hint reuses the
        // quantity error flag so both rows turn red together.
        add(
            OfferingBuyBackItem.UnderlineRow("Доступно ${state.availableQty} ${
                AndroidUtils.getPluralString(R.plurals.trade_pluralizer_one_pieces, state.availableQty.toInt())
            }").apply {
                isEnabled = false
                isError = state.qty.isError
            }
        )

        val priceUnit = getPriceUnitSymbol(model)
        val currencySymbol = getCurrencySymbol(model)

        // True when getBuyBackPrice returns null for csCode, so the user must type the price
        // instead of seeing a fixed one.
        if (isPriceUnavailable()) {
            // A null entered price shows as an empty field rather than "null".
            add(
                OfferingBuyBackOrderItem.EditableDoubleRow(
                    paramValue = state.buyBackPrice.value?.toString() ?: "",
                    paramValueSymbol = priceUnit.orEmpty(),
                ).apply {
                    inputFilters = arrayOf(
                        DecimalInputFilter(model.sec.scale, 10)
                    )
                    isError = state.buyBackPrice.isError
                    allowedChars = "0123456789.,"
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    isEnabled = state.buyBackPrice.isEnabled
                }
            )
            // The hint states the allowed range from getMinMaxBuyBackPrice, rounded and formatted
            // to the security scale.
            val restrictionUnit = getPriceUnitSymbol(model)
            val restrictionScale = model.sec.scale
            val minMaxPrice = tradeSettingsService.getMinMaxBuyBackPrice(csCode)
            val minPrice = minMaxPrice.first
            val maxPrice = minMaxPrice.second
            // Text of the allowed price range, depending on which bounds are set
            val priceRestriction = when {
                // With both bounds set, the text gives "min - max"; with only one bound it says
                // "не ниже" or "не выше"; with neither it is empty.
                minPrice != null && maxPrice != null -> {
                    val minText = AndroidUtils.formatDecimal(
                        DecimalConverter.round(minPrice, restrictionScale),
                        restrictionScale,
                        false,
                    )
                    val maxText = AndroidUtils.formatDecimal(
                        DecimalConverter.round(maxPrice, restrictionScale),
                        restrictionScale,
                        false,
                    )
                    "Цена $minText$restrictionUnit - $maxText$restrictionUnit"
                }
                minPrice != null -> {
                    val minText = AndroidUtils.formatDecimal(
                        DecimalConverter.round(minPrice, restrictionScale),
                        restrictionScale,
                        false,
                    )
                    "Цена не ниже $minText$restrictionUnit"
                }
                maxPrice != null -> {
                    val maxText = AndroidUtils.formatDecimal(
                        DecimalConverter.round(maxPrice, restrictionScale),
                        restrictionScale,
                        false,
                    )
                    "Цена не выше $maxText$restrictionUnit"
                }
                else -> ""
            }
            // The hint row is added even when the range text is empty, and it shares the price
            // error flag.
            add(
                OfferingBuyBackItem.UnderlineRow(priceRestriction).apply {
                    isEnabled = false
                    isError = state.buyBackPrice.isError
                }
            )
        } else {
            // The POS price for csCode is rounded and formatted to the security scale before it is
            // shown.
            val posPrice = AndroidUtils.formatDecimal(
                DecimalConverter.round(tradeSettingsService.getPOSBuyBackPrice(csCode), model.sec.scale),
                model.sec.scale,
                false,
            )
            add(OfferingBuyBackItem.ParameterRow("Цена выкупа", "$posPrice $priceUnit"))
        }

        // Volume, commission and total arrive as ready strings in state, and this class does not
        // compute them.
        add(OfferingBuyBackItem.ParameterRow("Сумма", "${state.volume} $currencySymbol"))
        add(OfferingBuyBackOrderItem.ParameterRowWithInfoButton(paramValue = state.commission))
        add(
            OfferingBuyBackItem.UnderlineRow("Указан предварительный размер комиссии").apply {
                isEnabled = false
            }
        )
        add(OfferingBuyBackItem.ParameterRow("Итого", "${state.sum} $currencySymbol"))
    }

    // endregion

    // region state management

    fun updateQty(qty: Int, enabled: Boolean, error: Boolean) {
        // Replaces only the quantity field and keeps all other state values.
        updateState(state.copy(qty = FieldState(qty, enabled, error)))
    }

    fun updateState(newState: OfferingBuyBackOrderState) {
        // Updates made before the first successful validateCodes are discarded, not queued.
        if (secCode.isEmpty()) return
        state = newState
        // Re-resolves the model with the stored codes and rebuilds the items; the trade class code
        // argument is not used by validateCodes here.
        validateCodes(offeringClassCode, secCode, "")
    }

    fun isPriceUnavailable(): Boolean = tradeSettingsService.getBuyBackPrice(csCode) == null

    /**
     * Returns the typed price when no configured price exists; otherwise it returns the POS price,
     * or 0.0 while csCode is still empty.
     */
    fun getPrice(): Double? =
        if (isPriceUnavailable()) {
            state.buyBackPrice.value
        } else {
            val code = csCode.takeIf { it.isNotEmpty() }
            if (code != null) tradeSettingsService.getPOSBuyBackPrice(code) else 0.0
        }

    // endregion
}
