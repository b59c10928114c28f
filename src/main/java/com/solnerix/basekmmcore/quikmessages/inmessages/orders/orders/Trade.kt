/*
 * Models an incoming trade message that is serialized with kotlinx.serialization under snake_case
 * names and carries the fixed message id 21003. Its compareTo is a Boolean equality check that
 * first runs the BaseOrder check and then compares a subset of the trade's own fields.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Trade(
    override var number: Long = 0,
    override var ccode: String = "",
    var sell: Int = 0
) : BaseOrder() {
    @SerialName("msgid")
    override val msgID: Int = 21003
    override var scode: String = ""
    @SerialName("n_order")
    var nOrder: Long = 0
    var code: String = ""
    @SerialName("settle_currency")
    var settleCurrency: String = ""
    @SerialName("price_currency")
    var priceCurrency: String = ""
    var accr: Double = 0.0
    @SerialName("broker_comission")
    var brokerCommission: Double = 0.0
    var kind: Int = 0
    @SerialName("repo_2_value")
    var repo2Value: Double = 0.0
    @SerialName("settle_date")
    var settleDate: Long = -1

    /**
     * Returns true for a match rather than an ordering. Only sell, nOrder, code and the two
     * currencies are compared here, so accr, commission, kind, repo and settleDate differences
     * still count as equal.
     */
    override fun compareTo(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Trade) return false
        // Whatever BaseOrder compares must also match before the trade-specific fields are
        // checked.
        if (!super.compareTo(other)) {
            return false
        }
        if (sell != other.sell) return false
        if (nOrder != other.nOrder) return false
        if (code != other.code) return false
        if (settleCurrency != other.settleCurrency) return false
        if (priceCurrency != other.priceCurrency) return false

        return true
    }
}
