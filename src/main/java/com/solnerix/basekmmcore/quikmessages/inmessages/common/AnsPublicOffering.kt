/*
 * Incoming message with the fixed ID 21100 that carries a class code and a security code, both
 * empty by default, plus a list of packets.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnsPublicOffering(
    var classCode: String = "",
    var secCode: String = ""
) : QUIKMessageIn(){
    @SerialName("msgid")
    override val msgID: Int = 21100

    /**
     * Maps to the snake_case key packets_list, and is empty when that key is absent.
     */
    @SerialName("packets_list")
    var packetsList: List<PacketInfo> = listOf()
}
