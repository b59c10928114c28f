/*
 * Incoming message holding two codes and a currency pair, with integer settings that only
 * deserialization fills in, since their setters are private.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FxServiceInfo(
    val scode: String,
    val ccode: String,
    val curr1: String,
    val curr2: String
) : QUIKMessageIn() {
    /**
     * Constant 21019 tags this message type and is mapped to the "msgid" key.
     */
    @SerialName("msgid")
    override val msgID = 21019
    /**
     * Without a SerialName this key is "pips"; each integer here stays 0 when its key is absent.
     */
    var pips: Int = 0
        private set
    @SerialName("pips_frac")
    var pipsFrac: Int = 0
        private set
    @SerialName("pips_offset")
    var pipsOffset: Int = 0
        private set
    @SerialName("sec_type")
    var secType: Int = 0
        private set
    @SerialName("can_order1")
    var canOrder1: Int = 0
        private set
    @SerialName("can_order2")
    var canOrder2: Int = 0
        private set
    @SerialName("is_default")
    var isDefault: Int = 0
        private set
}
