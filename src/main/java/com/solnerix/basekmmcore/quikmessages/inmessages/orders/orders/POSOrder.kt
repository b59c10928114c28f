/*
 * Holds one order message decoded from JSON by kotlinx.serialization, with every property
 * defaulted so missing keys leave zero, empty or null values. The data-class constructor carries
 * number and ccode, so the generated equality sees only those two. compareTo checks the base
 * fields through BaseOrder first and then this class's body fields one by one.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, a JSON object lacking any of these keys still decodes.
 */
@Serializable
data class POSOrder(
    override var number: Long = 0,
    override var ccode: String = "",
) : BaseOrder() {
    /**
     * The JSON key "msgid" fills msgID; the initializer applies when that key is absent.
     */
    @SerialName("msgid")
    override val msgID: Int = 21030
    override var scode: String = ""
    public var dataId: String = ""
    public var state: Int = 0
    public var operation: Int = 0
    public var withdrawDateTime: String = ""
    public var brokerRef: String = ""
    public var settleCode: String = ""

    /**
     * The JSON key "price_currency" feeds accr, while priceCurrency is matched under its own
     * property name.
     */
    @SerialName("price_currency")
    public var accr: String = ""
    public var priceCurrency: String = ""
    public var origQty: Long = 0
    public var origValue: Long = 0
    public var qtyValue: Int = 0
    public var execType: Int = 0
    public var expiry: Int = 0
    public var couponRate: String = ""
    public var onBehalfOfUID: Int = 0
    public var exchangeClassCode: String = ""
    public var exchangeSecCode: String = ""
    public var exchangeOrderNum: String = ""
    public var exchangeOrderState: String = ""
    public var exchangeOrderQtySh: String = ""
    public var exchangeOrderBalanceSh: String = ""
    public var revisionNum: Int = 0
    /**
     * Nullable with a null default, so an absent code stays distinct from a code of zero.
     */
    public var cancelReasonCode: Int? = null

    @SerialName("reoffer")
    public var reOffer: String = ""

    // Content comparison; equals/hashCode only cover number and ccode
    override fun compareTo(other: Any?): Boolean {
        // The same instance matches at once, skipping the field checks.
        if (this === other) return true
        // Null or any other type gives false, so the casts below are safe.
        if (other !is POSOrder) return false
        // A mismatch in the BaseOrder fields stops the check before any field of this class is
        // read.
        if (!super.compareTo(other)) return false

        if (dataId != other.dataId) return false
        if (state != other.state) return false
        if (operation != other.operation) return false
        if (withdrawDateTime != other.withdrawDateTime) return false
        if (brokerRef != other.brokerRef) return false
        if (settleCode != other.settleCode) return false
        if (priceCurrency != other.priceCurrency) return false
        if (origQty != other.origQty) return false
        if (origValue != other.origValue) return false
        if (qtyValue != other.qtyValue) return false
        if (execType != other.execType) return false
        if (expiry != other.expiry) return false
        if (couponRate != other.couponRate) return false
        if (onBehalfOfUID != other.onBehalfOfUID) return false
        if (exchangeClassCode != other.exchangeClassCode) return false
        if (exchangeSecCode != other.exchangeSecCode) return false
        if (exchangeOrderNum != other.exchangeOrderNum) return false
        if (exchangeOrderState != other.exchangeOrderState) return false
        if (exchangeOrderQtySh != other.exchangeOrderQtySh) return false
        if (exchangeOrderBalanceSh != other.exchangeOrderBalanceSh) return false
        if (revisionNum != other.revisionNum) return false
        if (reOffer != other.reOffer) return false

        return true
    }
}
