/*
 * Turns a MarketInstrument into the display fields of a QuotesPosition row and formats the pieces
 * that row needs. createQuotesPosition fills the row field by field, and several fields depend on
 * earlier ones: bid feeds offer and close, and lastPrice feeds title. changeIndicator builds the
 * same change text and sign from a price the caller passes in. formatDaysLeft renders the
 * remaining term of a bond or placement as Russian plural text. Many QuotesPosition fields hold
 * values unlike their names (isin receives sname, offerDepth receives the isin), so the
 * assignments rather than the names define each field.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.utils.daysBetween
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.ideas.IdeaType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage

import java.util.Locale

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.koin.core.context.GlobalContext

import unnamed.AndroidUtils
import unnamed.charsToDouble
import unnamed.formatDate
import unnamed.prepend

// Remaining term until the buyback date (if it comes before maturity) or maturity, e.g. "На 2 года 3 месяца".
fun formatDaysLeft(
    fallbackMatDate: Int,
    buyBackDate: Int?,
): String {
    // A buyback date is used only when it lies strictly between 0 and the maturity value, compared
    // as plain integers. Null, 0, or a value at or after maturity falls back to maturity.
    val targetDate =
        buyBackDate
            ?.takeIf { it in 1 until fallbackMatDate }
            ?: fallbackMatDate
    val endDate = DateTimeComponents.fromDateOnly(targetDate.toLong())
    // When the parsed qDate is zero or negative, the result is empty and no LocalDateTime is built
    // from it.
    if (endDate.qDate <= 0L) return ""
    // Midnight on both sides, so the count runs from day to day, ignoring the time of day.
    val activeEndDate = LocalDateTime(endDate.year, Month(endDate.month), endDate.day, 0, 0, 0)
    // Today is taken in the device's time zone; if the conversion gives null, the result is an
    // empty string.
    val currentDate =
        DateTimeComponents
            .fromLocalDate(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date)
            .toLocalDateTime()
            ?: return ""
    val daysLeft =
        currentDate
            .daysBetween(activeEndDate)
            ?: return ""

    // A target date in the past gives a negative count, which falls outside every range and yields
    // an empty string.
    return when (daysLeft) {
        in 0..31 ->
            "На $daysLeft ${AndroidUtils.pluralString(R.plurals.replace_days_plural, daysLeft)}"

        in 32..364 -> {
            // Months are whole 30-day blocks rounded down: 45 days gives 1 month, and 364 days
            // gives 12 months.
            val months = (daysLeft / 30.0).toInt()
            "На $months ${AndroidUtils.pluralString(R.plurals.replace_month_plural, months)}"
        }

        in 365..Int.MAX_VALUE -> {
            // Years are whole 365-day blocks and the remainder becomes 30-day months. For example,
            // 800 days is 2 years plus 70 days, so 2 years and 2 months.
            val years = (daysLeft / 365.0).toInt()
            val months = ((daysLeft % 365.0) / 30.0).toInt()
            when (months) {
                0 -> "На $years ${AndroidUtils.pluralString(R.plurals.replace_year_plural, years)}"
                // A remainder of 360 to 364 days counts as 12 months and rounds up to the next
                // year: 725 days is 1 year plus 360 days, shown as 2 years.
                12 -> "На ${years + 1} ${AndroidUtils.pluralString(R.plurals.replace_year_plural, years + 1)}"
                else -> "На $years ${AndroidUtils.pluralString(
                    R.plurals.replace_year_plural,
                    years,
                )} $months ${AndroidUtils.pluralString(R.plurals.replace_month_plural, months)}"
            }
        }

        else -> ""
    }
}

/**
 * Returns the sign of the absolute change (-1, 0 or 1) and the text "change (percent%)". It
 * follows the same rules as the offer and close fields of createQuotesPosition, but uses the given
 * price.
 */
fun changeIndicator(
    instrument: MarketInstrument,
    price: String,
): Pair<Int, String> {
    val change =
        when {
            // MOEX currencies pass the given price into the change calculation, other currencies
            // pass null, and metals always pass it.
            instrument.isCurrency -> instrument.getCurrencyAndMetalChange(price.takeIf { instrument.isCurrencyMoex })
            instrument.isMetal -> instrument.getCurrencyAndMetalChange(price)
            else -> instrument.getParam("change")
        }
    // The minus is stripped from the percent part; prepend strips it from the change when it is
    // negative, so the indicator alone shows the sign.
    val change2 =
        (
            if (instrument.instrumentType == MarketInstrumentType.Currency || instrument.isMetal) {
                instrument.getCurrencyLastChange(price.takeIf { instrument.isCurrencyMoex || instrument.isMetal })
            } else {
                instrument.getParam(
                    "lastchange",
                )
            }
        )
            .replace("-", "")
    // An empty change falls back to "0,0" and an empty percent to "0,00" before the percent symbol
    // is appended.
    val changeToShow = "${change.ifEmpty { "0,0" }} (${prepend("-", change2.ifEmpty { "0,00" })}${CurrencyType.PERCENT.symbol})"
    val statusOffer =
        when {
            // Only the absolute change decides the sign, because the percent part has already lost
            // its minus.
            charsToDouble(change) < 0 -> -1
            charsToDouble(change) > 0 -> 1
            else -> 0
        }
    // For a negative change, prepend is applied again, this time to the whole text; zero and
    // positive changes return the text as built.
    return Pair(statusOffer, if (statusOffer < 0) prepend("-", changeToShow) else changeToShow)
}

/**
 * currencyScreen decides whether the linked instrument's model and the idea's class code are used.
 * circulationScreen decides whether the placement offering price comes from the ideas service.
 */
fun createQuotesPosition(
    instrument: MarketInstrument,
    ideasEnabled: Boolean?,
    calculator: UtilCalculator,
    bitmapStorage: BitmapStorage,
    circulationScreen: Boolean,
    currencyScreen: Boolean,
): QuotesPosition {
    // Stays the instrument's ccode unless the currency screen has a linked instrument and the idea
    // carries a class code.
    var classCode = instrument.ccode

    // Null unless on the currency screen with a linked instrument; a null model later makes the
    // Placement price empty.
    val instrumentModel =
        (if (!currencyScreen) null else instrument.linkedInstrument)
            ?.also {
                instrument.idea?.classCode?.also { classCode = it }
            }?.secModel

    val positionItem = QuotesPosition(classCode, instrument.scode)
    positionItem.name = when {
        instrument.isPlacement ->
            instrument.getPlacementName()
        else -> {
            instrument.name
        }
    }
    positionItem.isin = instrument.secModel.sec.sname
    positionItem.currency = instrument.secModel.sec.longName ?: ""
    positionItem.change = instrument.marketInstrumentTypeName()

    // Must be set before offer and close, which pass bid as the current value for metals and MOEX
    // currencies.
    positionItem.bid =
        when {
            instrument.isMetal || instrument.isCurrencyMoex -> instrument.getInstrumentPrice(null, true, true)
            else -> instrument.getCurrencyPrice()
        }
    positionItem.isAlerted = instrument.instrumentType == MarketInstrumentType.PublicOffering
    // Placements are never marked favorite, whatever isInFavorite holds.
    positionItem.isFavorite = instrument.isPlacement.not() && instrument.isInFavorite
    positionItem.logo = bitmapStorage.toBitmap(if (instrument.isPlacement) instrument.placementImage else instrument.image)
    positionItem.priceVal = instrument.getInstrumentPriceValue(null).toBigDecimal()
    positionItem.lastPrice =
        when (instrument.instrumentType) {
            MarketInstrumentType.Bonds -> instrument.getInstrumentPrice(ideasEnabled, false)
            MarketInstrumentType.Placement -> {
                var offeringPrice = instrument.idea?.offeringPrice
                // On the circulation screen the offering price is taken from the ideas service.
                if (circulationScreen) {
                    // The lookup replaces the idea's value even when it finds nothing, so a
                    // missing idea gives an empty price. It needs the Koin global context to be
                    // started.
                    offeringPrice =
                        GlobalContext
                            .get()
                            .get<IInvestIdeasService>()
                            .findIdea(instrument.ccode, instrument.scode)
                            ?.offeringPrice
                }
                if (offeringPrice.isNullOrEmpty()) {
                    ""
                } else {
                    val price = offeringPrice.toDouble()
                    val symbol =
                        (
                            if (instrumentModel?.sec?.type == 2) {
                                CurrencyType.PERCENT
                            } else {
                                instrument.currencyType
                            }
                        ).symbol
                    // The negated comparison also rejects NaN, since NaN > 0.0 is false.
                    if (instrumentModel == null || !(price > 0.0)) {
                        ""
                    } else {
                        // Volume of one unit at the offering price, formatted with the security's
                        // scale, or 2 when the scale is missing.
                        val volume =
                            calculator.calcVolume(
                                instrumentModel,
                                price,
                                1.0,
                                isOffering = true,
                            )
                        "${AndroidUtils.formatVolume(volume, instrumentModel.sec?.scale ?: 2, false)} $symbol"
                    }
                }
            }

            MarketInstrumentType.Index -> instrument.currentValue
            MarketInstrumentType.PublicOffering -> instrument.posPhaseState
            else -> {
                // Metals ignore ideasEnabled and pass true as the second flag, matching the metal
                // bid call.
                val isMetals = instrument.instrumentType == MarketInstrumentType.Metals
                instrument.getInstrumentPrice(if (isMetals) null else ideasEnabled, isMetals, true)
            }
        }

    positionItem.offer =
        when {
            instrument.isCurrency -> instrument.getCurrencyAndMetalChange(currentValue = if (instrument.isCurrencyMoex) positionItem.bid else null)
            instrument.isMetal -> instrument.getCurrencyAndMetalChange(currentValue = positionItem.bid)
            else -> instrument.getParam("change")
        }

    val stringText =
        when {
            instrument.instrumentType == MarketInstrumentType.Currency || instrument.isMetal ->
                instrument.getCurrencyLastChange(positionItem.bid.takeIf { instrument.isCurrencyMoex || instrument.isMetal })

            else -> instrument.getParam("lastchange")
        }

    // close holds the percent change with every minus removed; the sign shows only through offer.
    positionItem.close = stringText.replace("-", "")

    // Public offerings show their rate or price range, placed shares show the idea's offering
    // price, and all others show yield with a default value.
    positionItem.prevPrice =
        when {
            instrument.instrumentType == MarketInstrumentType.PublicOffering -> instrument.posRateOrPriceRange
            (instrument.isPlacement && instrument.isShare) -> instrument.offeringPriceFromIdea
            else -> instrument.getYield(isNeedDefaultValue = true)
        }

    positionItem.buyBackDate = instrument.buyBackDate
    positionItem.accruedInt = if (instrument.instrumentType == MarketInstrumentType.PublicOffering) instrument.posSettlementPeriod else ""
    positionItem.isPlacement = instrument.isPlacement
    // Placements with a recognised idea type show a status string; everything else repeats
    // lastPrice, so lastPrice must be assigned first.
    positionItem.title =
        when {
            instrument.isPlacement && instrument.ideaOperationType == IdeaType.IdeaPublicOfferingType ->
                AndroidUtils.getString(R.string.placement_status_publicoffering)

            instrument.isPlacement && instrument.ideaOperationType == IdeaType.IdeaPlacementType ->
                AndroidUtils.getString(R.string.placement_status_support)

            else -> positionItem.lastPrice
        }

    @Suppress("ktlint")
    with(instrument) {
        positionItem.isExpanded = isRepoKsu
        positionItem.valToday = repoPeriod
        positionItem.bidDepth = getRepoPrice(isQuotes = true)
        positionItem.offerDepth = instrument.secModel.sec.isin
        // Upper-cases in the default locale, then keeps only Latin A–Z, Cyrillic А–Я and digits:
        // "Sber-Bank 1" becomes "SBERBANK1". Ё lies outside the А–Я range and is dropped.
        positionItem.complexProduct =
            positionItem
                .name
                .uppercase(Locale.getDefault())
                .replace(Regex("[^A-ZА-Я0-9]"), "")

        positionItem.status =
            when {
                // Bonds count down to buyback or maturity and placements to maturity only. Other
                // instruments show maturity as a dd.MM.yyyy deadline, or nothing when matDate is
                // 0.
                instrument.instrumentType == MarketInstrumentType.Bonds ->
                    formatDaysLeft(
                        instrument.secModel.sec.matDate,
                        instrument.getParamValue("buybackdate").toInt(),
                    )

                instrument.isPlacement ->
                    formatDaysLeft(
                        instrument.secModel.sec.matDate,
                        null,
                    )

                else -> {
                    instrument.secModel.sec.matDate.takeIf { it != 0 }
                        ?.let { "${AndroidUtils.getString(R.string.wmp_deadline)} ${it.formatDate("dd.MM.yyyy")}" }.orEmpty()
                }
            }
    }
    return positionItem
}

/**
 * With both screen flags false, classCode stays ccode and no ideas lookup happens. instrumentModel
 * is also null, so a Placement's lastPrice is always empty.
 */
fun MarketInstrument.createDefaultQuotesPosition(
    ideasEnabled: Boolean?,
    calculator: UtilCalculator,
    storage: BitmapStorage,
): QuotesPosition =
    createQuotesPosition(
        instrument = this,
        ideasEnabled = ideasEnabled,
        calculator = calculator,
        bitmapStorage = storage,
        circulationScreen = false,
        currencyScreen = false,
    )
