/*
 * Models an incoming negotiated-deal order as a serializable data class on BaseOrder with message
 * id 21025, and adds its own compareTo because the generated equality covers only number and
 * ccode.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NegDealOrder(
    override var number: Long = 0L,

    override var ccode: String = ""
) : BaseOrder() {

    /**
     * Encoded under the key msgid instead of the property name.
     */
    @SerialName("msgid")
    override val msgID: Int = 21025

    override var scode: String = ""

    var balance: Long = 0L

    var sell: Int = 0

    var type: Long = 0L

    var underwritercode: String = ""

    var settlecode: String = ""

    var accr: Double = 0.0

    var templ: String = ""

    /**
     * Gives a yes/no match, not an ordering: any object that is not a NegDealOrder yields false,
     * and accr and templ are not compared.
     */
    override fun compareTo(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NegDealOrder) return false
        if (!super.compareTo(other)) return false

        if (balance != other.balance) return false
        if (sell != other.sell) return false
        if (type != other.type) return false
        if (underwritercode != other.underwritercode) return false
        if (settlecode != other.settlecode) return false

        return true
    }
}
