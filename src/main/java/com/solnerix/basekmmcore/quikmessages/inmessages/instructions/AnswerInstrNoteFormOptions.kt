/*
 * Describes an incoming message whose fields are decoded by kotlinx.serialization from JSON keys
 * into nullable InstrFormOption properties, and a key missing from the payload leaves its property
 * null. The keys fall into a few general settings (default_place, type_id, instr_type,
 * receiver_rec, max_instr_period), a FO_OUT_MON_ group, and a FO_PASS_MON_ group marked ПРОВОДКИ,
 * whose properties all end in Transfer. Readers of the message must check each option for null
 * before using it.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnswerInstrNoteFormOptions(
    @SerialName("default_place")
    var defaultPlace: InstrFormOption? = null,
    @SerialName("type_id")
    var typeID: InstrFormOption? = null,
    @SerialName("instr_type")
    var instrType: InstrFormOption? = null,

    @SerialName("FO_OUT_MON_RESIDENT")
    var resident: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_PLACE")
    var place: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_CURRENCY")
    var currency: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_SUMMA")
    var summa: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_CAN_SPLIT")
    var canSplit: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_CONTRACT")
    var contract: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_INFO")
    var info: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_RATE")
    var rate: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_CLIENT_CODE")
    var clientCode: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_RECEIVER")
    var receiver: InstrFormOption? = null,
    @SerialName("receiver_rec")
    var receiverRec: InstrFormOption? = null,

    @SerialName("FO_OUT_MON_MONEY_ACC")
    var moneyAcc: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_MONEY_SUB_ACC")
    var moneySubAcc: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_COMMENT")
    var comment: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_TRADE_SYSTEM")
    var tradeSystem: InstrFormOption? = null,

    @SerialName("FO_OUT_MON_EXPIRE")
    var expire: InstrFormOption? = null,
    @SerialName("FO_OUT_MON_PAY_ASSIGN")
    var payAssign: InstrFormOption? = null,


    // ПРОВОДКИ
    @SerialName("FO_PASS_MON_RATE")
    var rateTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_MONEY_ACC")
    var moneyAccTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_MONEY_SUB_ACC")
    var moneySubAccTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_MONEY_SUB_ACC2")
    var moneySubAcc2Transfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_COMMENT")
    var commentTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_CLIENT2")
    var clientCode2Transfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_CLIENT_CODE")
    var clientCodeTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_CONTRACT")
    var contractTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_CURRENCY")
    var currencyTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_PLACE")
    var placeTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_PLACE2")
    var place2Transfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_CAN_SPLIT")
    var canSplitTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_SUMMA")
    var summaTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_EXPIRE")
    var expireTransfer: InstrFormOption? = null,

    @SerialName("FO_PASS_MON_INFO")
    var infoTransfer: InstrFormOption? = null,

    @SerialName("max_instr_period")
    var maxInstrPeriod: InstrFormOption? = null
) : QUIKMessageIn() {
    // Overrides the base message's msgID with the fixed number 21095, serialized under the key
    // msgid; it is declared in the body rather than the constructor, so callers cannot pass a
    // different value when constructing.
    @SerialName("msgid")
    override val msgID: Int = 21095
}
