/*
 * Supplies the text for the combined string-getter contract by mapping each member to an Android
 * string or plurals resource read through the injected Context. Nothing is cached: every property
 * getter and function does a fresh lookup on each access, so results follow the Context's current
 * resource configuration, such as locale. Plain labels go through getResString, counted words
 * through getQuantityString, and the one formatted title through a returned lambda. The only
 * member that reads no resource is subscriber, which returns the inherited default.
 */
package com.dorbero.invest.di.services.stringgetters

import android.content.Context
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import com.dorbero.invest.R

/**
 * The context is the only source of text and must stay usable as long as this object is, because
 * every member reads from it lazily rather than at construction.
 */
class MainStringGetterImpl(private val context: Context) : MainStringGetter {

    /**
     * Single path for plain resource lookups; an id with no matching resource makes getString
     * throw Resources.NotFoundException instead of returning a fallback.
     */
    private fun getResString(id: Int): String {
        return context.getString(id)
    }

    /**
     * Returns only the word form, not the number: the count is passed only to choose the plural
     * category, and no format argument is given. In English, 1 selects the one form and 5 the
     * other form; languages with more categories choose among them the same way. The month and
     * year variants below follow the same rule.
     */
    override fun pluralsDay(day: Int): String {
        return context.resources.getQuantityString(R.plurals.days, day)
    }

    override fun pluralsMonth(month: Int): String {
        return context.resources.getQuantityString(R.plurals.months, month)
    }

    override fun pluralsYear(year: Int): String {
        return context.resources.getQuantityString(R.plurals.years, year)
    }

    override val iis: String
        get() = getResString(R.string.iis)
    /**
     * Each read of this property builds a new lambda, and the resource lookup waits until the
     * lambda is invoked. Calling it with "A1" passes "A1" as the first format argument of
     * iis_title_formatted.
     */
    override val iisTitleFormatted: (String) -> String
        get() = { ucode: String -> context.getString(R.string.iis_title_formatted, ucode) }
    override val accumulatedCoupon: String
        get() = getResString(R.string.accumulated_coupon)
    override val status: String
        get() = getResString(R.string.status)
    override val npr1: String
        get() = getResString(R.string.npr1)
    override val npr2: String
        get() = getResString(R.string.npr2)
    override val marketIndex: String
        get() = getResString(R.string.market_index)
    override val marketCurrencyAndMetal: String
        get() = getResString(R.string.market_currency_and_metal)
    override val marginalStatusDemand: String
        get() = getResString(R.string.marginal_status_demand)
    override val marginalStatusClosing: String
        get() = getResString(R.string.marginal_status_closing)
    override val marginalStatusRestriction: String
        get() = getResString(R.string.marginal_status_restriction)
    override val marketUnknown: String
        get() = getResString(R.string.market_unknown)
    override val marketCurrency: String
        get() = getResString(R.string.market_currency)
    override val matDate: String
        get() = getResString(R.string.mat_date)
    override val marginalStatusNormal: String
        get() = getResString(R.string.marginal_status_normal)
    override val marketBonds: String
        get() = getResString(R.string.market_bonds)
    override val marketETF: String
        get() = getResString(R.string.market_ETF)
    override val errorAuthorization: String
        get() = getResString(R.string.error_authorization)
    override val failedToConnect: String
        get() = getResString(R.string.failed_to_connect)
    override val investedBonds: String
        get() = getResString(R.string.invested)
    override val invested: String
        get() = getResString(R.string.invested)
    override val yields: String
        get() = getResString(R.string.yields)
    /**
     * Calls context.getString directly, which resolves exactly as getResString does.
     */
    override val yieldAllTime: String
        get() = context.getString(R.string.yields_all_time)
    override val yieldToday: String
        get() = context.getString(R.string.yield_today)
    override val portfolioValue: String
        get() = getResString(R.string.portfolio_value)
    override val yield: String
        get() = getResString(R.string.yield)

    override val quiMonthLowercase: String
        get() = getResString(R.string.qui_month_lowercase)

    override val currentPrice: String
        get() = getResString(R.string.current_price)

    override val marginStart: String
        get() = getResString(R.string.margin_start)

    /**
     * The server address comes from resources like any label, so it follows resource qualifiers
     * and is changed in the resource file, not in code.
     */
    override val serverURL: String
        get() = getResString(R.string.server_URL)

    override val purchasePrice: String
        get() = getResString(R.string.purchase_price)

    override val dividends: String
        get() = getResString(R.string.dividends)

    override val posMaxEmpty: String
        get() = getResString(R.string.pos_max_empty)
    override val posMinEmpty: String
        get() = getResString(R.string.pos_min_empty)
    override val posMinMaxEmpty: String
        get() = getResString(R.string.pos_min_max_empty)

    override val marginMin: String
        get() = getResString(R.string.margin_min)

    /**
     * Reads no resource; it returns the inherited default implementation's value, so any change to
     * that default reaches callers of this class unchanged.
     */
    override val subscriber: IBaseMessageSubscriber?
        get() = super.subscriber

    override val marketShares: String
        get() = getResString(R.string.market_shares)

    override val currentValue: String
        get() = getResString(R.string.current_value)

    override val daysBeforeCouponPayment: String
        get() = getResString(R.string.days_before_coupon_payment)

    override val currencyAccount: String
        get() = getResString(R.string.currency_account)

    override val moneyAccount: String
        get() = getResString(R.string.money_account)

    override val couponValue: String
        get() = getResString(R.string.coupon_value)

    /**
     * The currency names here and below are plain lookups with no code mapping; a new currency
     * needs both a string resource and a matching interface member to override.
     */
    override val rubSimpleName: String
        get() = getResString(R.string.rub_simple_name)

    override val coupons: String
        get() = getResString(R.string.coupons)

    override val outExchangeMarketAbbreviated: String
        get() = getResString(R.string.outExchangeMarketAbbreviation)

    /**
     * This function and getGlobal, getMoscow and getSpb implement interface functions rather than
     * properties, but each one resolves its resource again on every call.
     */
    override fun getOutMarket(): String = getResString(R.string.outMarket)

    override val marketPublicOffering: String
        get() = getResString(R.string.market_public_offering)

    override val marketPlacement: String
        get() = getResString(R.string.market_placement)

    override val aedSimpleName: String
        get() = getResString(R.string.aed_simple_name)

    override val eurSimpleName: String
        get() = getResString(R.string.eur_simple_name)

    override val usdSimpleName: String
        get() = getResString(R.string.usd_simple_name)

    override val hkdSimpleName: String
        get() = getResString(R.string.hkd_simple_name)

    override val couponPaymentDate: String
        get() = getResString(R.string.coupon_payment_date)

    /**
     * The SSL pattern and both pins are read from string resources on each access, so their
     * consumers see the current resource values, and a missing entry shows up as an exception from
     * getString.
     */
    override val sslPattern: String
        get() = getResString(R.string.ssl_pattern)

    override val sslPin1: String
        get() = getResString(R.string.ssl_pin1)

    override val sslPin2: String
        get() = getResString(R.string.ssl_pin2)

    override val brokerage: String
        get() = getResString(R.string.brokerage)

    override val trySimpleName: String
        get() = getResString(R.string.try_simple_name)

    override val chfSimpleName: String
        get() = getResString(R.string.chf_simple_name)

    override val gbpSimpleName: String
        get() = getResString(R.string.gbp_simple_name)

    override val kztSimpleName: String
        get() = getResString(R.string.kzt_simple_name)

    override val cnySimpleName: String
        get() = getResString(R.string.cny_simple_name)

    override fun getGlobal(): String = getResString(R.string.global)

    override val percentShare: String
        get() = getResString(R.string.percentShare)

    override val offerDate: String
        get() = getResString(R.string.offer_date)

    override val buyBackDate: String
        get() = getResString(R.string.buy_back_date)

    override val byPrice: String
        get() = getResString(R.string.by_price)

    override val quantity: String
        get() = getResString(R.string.quantity)

    override val marketMetals: String
        get() = getResString(R.string.market_metal)

    override val type: String
        get() = getResString(R.string.type)

    override val marketMetal: String
        get() = getResString(R.string.market_metal)

    override fun getMoscow(): String = getResString(R.string.moscow)

    override val moscowExchangeAbbreviated: String
        get() = getResString(R.string.moscow_abbreviation)
    /**
     * spbExchange and getSpb share the spb resource, so editing that one string changes both.
     */
    override val spbExchange: String
        get() = getResString(R.string.spb)
    override fun getSpb(): String = getResString(R.string.spb)
    /**
     * Each secParamPOS label below is a plain lookup with no format arguments, so any placeholder
     * text in those resources is returned as written.
     */
    override val secParamPOSAuctionType: String
        get() = getResString(R.string.sec_param_POS_auction_type)
    override val secParamPOSAuctionTypeAtPrice: String
        get() = getResString(R.string.sec_param_POS_auction_type_at_price)
    override val secParamPOSAuctionTypeAtRate: String
        get() = getResString(R.string.sec_param_POS_auction_type_at_rate)
    override val secParamPOSCouponRateRange: String
        get() = getResString(R.string.sec_param_POS_coupon_rate_range)
    override val secParamPOSPhaseState: String
        get() = getResString(R.string.sec_param_POS_phase_state)
    override val secParamPOSAlcPhaseState: String
        get() = getResString(R.string.sec_param_POS_alc_phase_state)
    override val secParamPOSRegPhaseState: String
        get() = getResString(R.string.sec_param_POS_reg_phase_state)
    override val secParamPOSSettlementPeriod: String
        get() = getResString(R.string.sec_param_POS_settlement_period)
}
