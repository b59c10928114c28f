/*
 * Holds one incoming negotiated-trade message, decoded from snake_case keys into camel-case
 * properties and tagged with message id 21010. A top-level extension then checks its settlement
 * date against a day the caller supplies.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No constructor parameter has a default, so kotlinx.serialization decoding fails with a
 * missing-field error when any of these keys is absent. Keys without SerialName, such as seqnumber
 * or firmid, must match the property name exactly, and trade_date keeps its snake_case name as a
 * property too.
 */
@Serializable
data class NegTrade(
    val seqnumber: Int,
    @SerialName("trade_num")
    val tradeNum: Long,
    @SerialName("trade_date")
    val trade_date: Int,
    @SerialName("settle_date")
    val settleDate: Int,
    val flags: Int,
    @SerialName("brokerref")
    val brokerRef: String,
    val firmid: String,
    val account: String,
    val cpfirmid: String,
    val cpaccount: String,
    val price: Long,
    val qty: Long,
    val value: Double,
    val settlecode: String,
    @SerialName("report_num")
    val reportNum: Long,
    @SerialName("cpreport_num")
    val cpreportNum: Long,
    val accruedint: Double,
    val repotradeno: Long,
    val price1: Long,
    val reporate: Long,
    val price2: Long,
    @SerialName("client_code")
    val clientCode: String,
    @SerialName("ts_commission")
    val tsCommission: Double,
    val balance: Long,
    @SerialName("settle_time")
    val settleTime: Int,
    val amount: Double,
    val repovalue: Double,
    val repoterm: Long,
    val repo2value: Double,
    @SerialName("return_value")
    val returnValue: Double,


    val discount: Int,
    @SerialName("lower_discount")
    val lowerDiscount: Int,
    @SerialName("upper_discount")
    val upperDiscount: Int,
    @SerialName("block_securities")
    val blockSecurities: Int,
    @SerialName("urgency_flag")
    val urgencyFlag: Int,
    val type: Int,
    @SerialName("operation_type")
    val operationType: Int,
    @SerialName("expected_discount")
    val expectedDiscount: Int,
    @SerialName("expected_quantity")
    val expectedQuantity: Long,
    @SerialName("expected_repovalue")
    val expectedRepoValue: Double,
    @SerialName("expected_repo2value")
    val expectedRepo2Value: Double,
    @SerialName("expected_return_value")
    val expectedReturnValue: Double,
    @SerialName("order_num")
    val orderNum: Long,
    @SerialName("report_trade_date")
    val reportTradeDate: Int,
    val settled: Int,
    @SerialName("clearing_type")
    val clearingType: Int,
    @SerialName("report_commission")
    val reportCommission: Double,
    @SerialName("coupon_payment")
    val couponPayment: Double,
    @SerialName("coupon_payment_date")
    val couponPaymentDate: Double,
    @SerialName("principal_payment")
    val principalPayment: Double,
    @SerialName("principal_payment_date")
    val principalPaymentDate: Int,
    @SerialName("nextdaysettle")
    val nextDaySettle: Int,
    @SerialName("settle_currency")
    val settleCurrency: String,
    @SerialName("flags_ex")
    val flagsEx: Int,

    val confirmreport: Long,

    val confirmtime: Int,
    val bankaccid: String,
    val precisebalance: Long,
    val bankid: String,
    val compval: Double,

    val parenttradeno: Long,
    val extref: String,
    val benchmark: String,
    @SerialName("benchmark_change_date")
    val benchmarkChangeDate: Int,
    @SerialName("benchmark_value")
    val benchmarkValue: Double,
    @SerialName("class_code")
    val classCode: String,
    @SerialName("sec_code")
    val secCode: String,
    val buysell: Int,
    val status: Int
) : QUIKMessageIn() {
    // Written under the key msgid. It is declared in the body with an initializer, so it is not
    // part of the generated equals, hashCode, copy or componentN functions.
    @SerialName("msgid")
    override val msgID: Int = 21010
}

/**
 * Uses plain integer equality, so today must be passed in the same numeric encoding that
 * settle_date arrives in. No parsing or time-zone handling happens, and a mismatched encoding
 * simply yields false.
 */
fun NegTrade.settleDateIsToday(today: Int): Boolean {
    // With a settleDate of 7 and a today of 7 the result is true, and with a today of 8 it is
    // false.
    return settleDate == today
}
