/*
 * Defines an outgoing message, a subclass of QUIKMessageOut, whose mutable properties callers fill
 * in before it is serialized with kotlinx.serialization; each property maps through @SerialName to
 * a snake_case key, and msgID defaults to 11096.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class NewInstruction(
    @SerialName("msgid") override val msgID: Int = 11096,
    @SerialName("subtype") var subtype: Int = 0,
    @SerialName("volume") var volume: Double = 0.0,
    @SerialName("benefactor") var benefactor: String = "",
    @SerialName("account") var account: String = "",
    @SerialName("type_id") var typeId: Int = 0,
    @SerialName("class_code") var classCode: String = "", // Код класса инструмента для идентификации бумаги
    @SerialName("sec_code") var secCode: String = "", //Код бумаги
    @SerialName("broker_ref") var brokerRef: String = "",
    @SerialName("agree_serv") var agreeServ: String = "",
    @SerialName("can_split") var canSplit: Int = 0,
    @SerialName("trade_system") var tradeSystem: String = "",
    @SerialName("pay_assign") var payAssign: String = "",
    @SerialName("sub_acc") var subAcc: String = "",
    @SerialName("doc_comment") var docComment: String = "",
    @SerialName("instr_rate") var instrRate: Int = 0,
    @SerialName("client_res") var clientRes: Int = 0,
    @SerialName("expire_day") var expireDay: String = "",
    // Not serialized
    @Transient var blockM: Double? = null,
    @SerialName("in_sec_code") var inSecCode: String = "",
    @SerialName("client_buy") var clientBuy: String = "",
    @SerialName("sub_acc2") var subAcc2: String = ""
): QUIKMessageOut()
