/*
 * Holds one order message for kotlinx serialization, with message id 21001 fixed by the class.
 * Identity uses only number and ccode through equals and hashCode, while compareTo is a fuller
 * content check that includes the parent's fields.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Order(
    override var number: Long = 0,
    override var ccode: String = ""
) : BaseOrder() {
    @SerialName(value = "msgid")
    override val msgID: Int = 21001
    override var scode: String = ""
    var balance: Long = 0
    var sell: Int = 0
    var type: Long = 0

    @SerialName(value = "settle_currency")
    var settleCurrency: String = ""

    @SerialName(value = "price_currency")
    var priceCurrency: String = ""

    var accr: Double = 0.0

    /**
     * Returns a match flag rather than an ordering: it first requires super.compareTo to agree,
     * then balance, sell, type and both currencies. accr is not compared here.
     */
    override infix fun compareTo(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Order) return false
        if (!super.compareTo(other)) return false

        if (balance != other.balance) return false
        if (sell != other.sell) return false
        if (type != other.type) return false
        if (settleCurrency != other.settleCurrency) return false
        if (priceCurrency != other.priceCurrency) return false

        return true
    }

    /**
     * Two orders with equal number and ccode are equal even when balance or type differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Order) return false

        if (number != other.number) return false
        if (ccode != other.ccode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = number.hashCode()
        // Combines both identity fields so hashCode stays consistent with equals.
        result = 31 * result + ccode.hashCode()
        return result
    }

    // Bit 0x8 of the type flags marks a limit order.
    fun isLimit() = (type and 8L) == 8L
 }
