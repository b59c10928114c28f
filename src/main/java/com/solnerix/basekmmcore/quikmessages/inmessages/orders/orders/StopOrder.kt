/*
 * Models a stop order message as a serializable data class whose wire keys come from the
 * SerialName annotations. The five constructor properties make up its identity: equals, hashCode
 * and toString use only them. The compareTo override checks every field, including the body
 * properties, so it can tell apart two orders that equals treats as the same.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every body property has a default of zero or an empty string, so a message that lacks any of
 * these keys still decodes.
 */
@Serializable
data class StopOrder(
    @SerialName("co_ccode")
    var coCCode: String = "",
    @SerialName("co_scode")
    var coSCode: String = "",
    override var number: Long = 0,
    override var ccode: String = "",
    override var scode: String = "",
) : BaseOrder() {
    /** Идентификатор сообщения  */
    @SerialName("msgid")
    override val msgID = 21002

    /** Цена активации  */
    @SerialName("condprice")
    var condPrice: Long = 0

    /** Цена активации второй заявки  */
    @SerialName("condition_price2")
    var conditionPrice2: Long = 0

    /** Срок действия заявки: 0 - действует до отмены;> 0 - время, до которого действует заявка  */
    var expiry = 0

    /** Остаток  */
    var balance: Long = 0

    /** Время снятия заявки после исполнения  */
    @SerialName("stop_orderwithdrawtime")
    var stopOrderWithDrawTime = 0

    /** Дата снятия заявки после исполнения  */
    @SerialName("stop_orderwithdrawdate")
    var stopOrderWithDrawDate = 0

    /** Требуемое количество лотов исполнения стоп-заявки  */
    @SerialName("all_trade_num")
    var allTradeNum: Long = 0

    /** Исполненное количество  */
    @SerialName("filled_qty")
    var filledQty: Long = 0

    /** Признак "В процентах"  */
    @SerialName("is_offset_percent")
    var isOffsetPercent = 0

    /** Отступ  */
    var offset: Long = 0

    /** Цена выставленной заявки  */
    @SerialName("co_order_price")
    var coOrderPrice: Long = 0

    /** Условие  */
    var condition: Long = 0

    /** Тип стоп-заявки  */
    @SerialName("istop_order_type")
    var stopOrderType = 0

    /** Номер ранее активированной стоп-заявки  */
    @SerialName("stopnumber")
    var stopNumber: Long = 0

    /** Код и номер заявки, на основе которой выставлена стоп-заявка  */
    var result: Long = 0

    /** Оператор дополнительного условия  */
    var condition2 = 0

    /** Номер выставленной заявки  */
    @SerialName("co_order_num")
    var coOrderNum: Long = 0

    /** Признак "В процентах"  */
    @SerialName("is_spread_percent")
    var isSpreadPercent = 0

    /** Спред  */
    var spread: Long = 0

    /** Битовые флаги стоп-заявки  */
    var flags = 0

    /** Битовые флаги стоп-заявки  */
    var stopFlags = 0

    /**
     * Uses the same five fields as equals, so orders that are equal also get the same hash.
     */
    override fun hashCode(): Int {
        // This local result hides the result property for the rest of the method, so the later
        // lines combine the local hash, not the order field.
        var result = coCCode.hashCode()
        result = 31 * result + coSCode.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + ccode.hashCode()
        result = 31 * result + scode.hashCode()
        return result
    }

    /**
     * Shows only the identity fields; prices, quantities and flags do not appear in the output.
     */
    override fun toString(): String {
        return "StopOrder(coCCode=$coCCode, coSCode=$coSCode, number=$number, ccode=$ccode, scode=$scode)"
    }

    /**
     * Returns a Boolean match, not an ordering. It is true only when the other object is a
     * StopOrder, the base check passes and every field below is equal. For example, two orders
     * with the same number and codes but a balance of 5 versus 0 are equal by equals, yet this
     * returns false.
     */
    override fun compareTo(other: Any?): Boolean {
        if (other !is StopOrder) return false
        // The base comparison runs before any StopOrder field, and a false result there ends the
        // check.
        if (!super.compareTo(other)) return false
        if (coCCode != other.coCCode) return false
        if (coSCode != other.coSCode) return false
        if (condPrice != other.condPrice) return false
        if (conditionPrice2 != other.conditionPrice2) return false
        if (expiry != other.expiry) return false
        if (balance != other.balance) return false
        if (stopOrderWithDrawTime != other.stopOrderWithDrawTime) return false
        if (stopOrderWithDrawDate != other.stopOrderWithDrawDate) return false
        if (allTradeNum != other.allTradeNum) return false
        if (filledQty != other.filledQty) return false
        if (isOffsetPercent != other.isOffsetPercent) return false
        if (offset != other.offset) return false
        if (coOrderPrice != other.coOrderPrice) return false
        if (condition != other.condition) return false
        if (stopOrderType != other.stopOrderType) return false
        if (stopNumber != other.stopNumber) return false
        // The this qualifier names the order's own result field next to other.result.
        if (this.result != other.result) return false
        if (condition2 != other.condition2) return false
        if (coOrderNum != other.coOrderNum) return false
        if (isSpreadPercent != other.isSpreadPercent) return false
        if (spread != other.spread) return false
        if (flags != other.flags) return false
        if (stopFlags != other.stopFlags) return false
        return true
    }

    /**
     * Leaves out the body properties, so updates to price, balance or flags do not change
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        // Same reference means equal without comparing any fields.
        if (this === other) return true
        if (other !is StopOrder) return false
        if (coCCode != other.coCCode) return false
        if (coSCode != other.coSCode) return false
        if (number != other.number) return false
        if (ccode != other.ccode) return false
        if (scode != other.scode) return false
        return true
    }
}
