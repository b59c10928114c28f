/*
 * Models supported currencies as a sealed hierarchy whose instances carry a code and a display
 * title taken from CurrencyStringGetter. Companion functions build an instance from a code string,
 * either falling back to SUR (valueOf) or returning null (find). Extension functions resolve
 * display titles, for some currencies from the market's type-18 trade class instead of the getter.
 * Other extensions convert strings to currencies, and the Mtl variants rewrite RUB to SUR first.
 */
package com.solnerix.gpbkmmcore.services.instruction

import unnamed.MarketService
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
import kotlinx.serialization.Serializable

@Serializable
sealed class Currency(val name: String, val title: String) {
    /**
     * Every call builds a new instance, so two values for the same code are distinct objects;
     * equals and hashCode below compare name and title instead of identity.
     */
    class AED(stringGetter: CurrencyStringGetter) : Currency(name = "AED", title = stringGetter.aedSimpleName)
    class CHF(stringGetter: CurrencyStringGetter) : Currency(name = "CHF", title = stringGetter.chfSimpleName)
    class CNY(stringGetter: CurrencyStringGetter) : Currency(name = "CNY", title = stringGetter.cnySimpleName)
    class EUR(stringGetter: CurrencyStringGetter) : Currency(name = "EUR", title = stringGetter.eurSimpleName)
    class GBP(stringGetter: CurrencyStringGetter) : Currency(name = "GBP", title = stringGetter.gbpSimpleName)
    class HKD(stringGetter: CurrencyStringGetter) : Currency(name = "HKD", title = stringGetter.hkdSimpleName)
    class KZT(stringGetter: CurrencyStringGetter) : Currency(name = "KZT", title = stringGetter.kztSimpleName)
    class RUB(stringGetter: CurrencyStringGetter) : Currency(name = "RUB", title = stringGetter.rubSimpleName)
    /**
     * RUR and SUR reuse rubSimpleName, so they show RUB's title yet still differ from RUB under
     * equals because their names differ.
     */
    class RUR(stringGetter: CurrencyStringGetter) : Currency(name = "RUR", title = stringGetter.rubSimpleName)
    class SUR(stringGetter: CurrencyStringGetter) : Currency(name = "SUR", title = stringGetter.rubSimpleName)
    class TRY(stringGetter: CurrencyStringGetter) : Currency(name = "TRY", title = stringGetter.trySimpleName)
    class USD(stringGetter: CurrencyStringGetter) : Currency(name = "USD", title = stringGetter.usdSimpleName)

    /**
     * Equality ignores identity and compares name plus title, so two USD built from getters
     * returning the same usdSimpleName are equal, while ones with different titles are not.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Currency) return false
        return when {
            other === this -> true
            else -> other.name == name && other.title == title
        }
    }

    /**
     * Hashes the same two fields equals compares, as 31 times the name hash plus the title hash,
     * so equal currencies get equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    companion object {

        /**
         * Builds one instance of each of the twelve subclasses in a fixed order, starting with the
         * three rouble codes.
         */
        fun entries(stringGetter: CurrencyStringGetter) = listOf(
            Currency.RUB(stringGetter),
            Currency.SUR(stringGetter),
            Currency.RUR(stringGetter),
            Currency.USD(stringGetter),
            Currency.CNY(stringGetter),
            Currency.EUR(stringGetter),
            Currency.GBP(stringGetter),
            Currency.HKD(stringGetter),
            Currency.CHF(stringGetter),
            Currency.TRY(stringGetter),
            Currency.KZT(stringGetter),
            Currency.AED(stringGetter)
        )

        /**
         * Matching is exact and case-sensitive; any other code, such as "usd" or "JPY", yields
         * SUR, so callers cannot tell an unknown code from a real SUR.
         */
        fun valueOf(cur: String, stringGetter: CurrencyStringGetter): Currency {
            return when (cur) {
                "RUR" -> RUR(stringGetter)
                "SUR" -> SUR(stringGetter)
                "RUB" -> RUB(stringGetter)
                "USD" -> USD(stringGetter)
                "EUR" -> EUR(stringGetter)
                "GBP" -> GBP(stringGetter)
                "KZT" -> KZT(stringGetter)
                "HKD" -> HKD(stringGetter)
                "CHF" -> CHF(stringGetter)
                "TRY" -> TRY(stringGetter)
                "CNY" -> CNY(stringGetter)
                "AED" -> AED(stringGetter)
                else -> SUR(stringGetter)
            }
        }

        /**
         * Uses the same mapping as valueOf but returns null for an unknown code; for example,
         * "JPY" gives null here where valueOf gives SUR.
         */
        fun find(cur: String, stringGetter: CurrencyStringGetter): Currency? {
            return when (cur) {
                "RUR" -> RUR(stringGetter)
                "SUR" -> SUR(stringGetter)
                "RUB" -> RUB(stringGetter)
                "USD" -> USD(stringGetter)
                "EUR" -> EUR(stringGetter)
                "GBP" -> GBP(stringGetter)
                "KZT" -> KZT(stringGetter)
                "HKD" -> HKD(stringGetter)
                "CHF" -> CHF(stringGetter)
                "TRY" -> TRY(stringGetter)
                "CNY" -> CNY(stringGetter)
                "AED" -> AED(stringGetter)
                else -> null
            }
        }
    }
}

/**
 * Finds this string as a security code in the first class model whose trade class type is 18. It
 * returns sname when formatted and longName otherwise, or an empty string if the class, list or
 * code is absent. marketService must be a MarketSubscriber, otherwise the cast throws.
 */
fun String.getCurTitle(marketService: MarketService, formatted: Boolean = false): String {
    val tradeClass =
        (marketService as MarketSubscriber).classModels.firstOrNull { it.tradeClass.type == 18 }?.tradeClass
    return if (formatted) tradeClass?.secList?.firstOrNull { it.scode == this }?.sname
        ?: "" else tradeClass?.secList?.firstOrNull { it.scode == this }?.longName ?: ""
}


fun Currency.getTitle(marketService: MarketService, formatted: Boolean = false): String {
    return when (this) {
        is Currency.RUB, is Currency.SUR, is Currency.RUR, is Currency.USD, is Currency.EUR, is Currency.CNY -> title
        else -> {
            val tradeClass =
                (marketService as MarketSubscriber).classModels.firstOrNull { it.tradeClass.type == 18 }?.tradeClass
            // Only the unformatted path rejects an empty longName and falls back to title; the
            // formatted path returns an empty sname as it is.
            return if (formatted) tradeClass?.secList?.firstOrNull { it.scode == name }?.sname
                ?: title else tradeClass?.secList?.firstOrNull { it.scode == name }?.longName?.takeIf { it.isNotEmpty() }
                ?: title
        }
    }
}

/**
 * Unknown codes already become SUR inside valueOf; the catch also returns SUR if building the
 * instance throws.
 */
fun String.toCurrency(stringGetter: CurrencyStringGetter): Currency {
    return try {
        Currency.valueOf(this, stringGetter)
    } catch (ex: Exception) {
        Currency.SUR(stringGetter)
    }
}

fun String.toCurrencyMtl(stringGetter: CurrencyStringGetter): Currency? {
    return try {
        // RUB is rewritten before lookup, so "RUB" yields SUR rather than RUB.
        val curName = if (this == "RUB") "SUR" else this
        return Currency.valueOf(curName, stringGetter)
    } catch (ex: Exception) {
        Currency.SUR(stringGetter)
    }
}

/**
 * Applies the same RUB-to-SUR rewrite without building a Currency; any other string, such as
 * "USD", is returned unchanged.
 */
fun String.toCurrencyNameMtl(): String {
    return if (this == "RUB") "SUR" else this
}
