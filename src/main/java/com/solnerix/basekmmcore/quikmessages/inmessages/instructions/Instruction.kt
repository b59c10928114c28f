/*
 * Represents an incoming instruction message, decoded with kotlinx.serialization, as a flat set of
 * mutable fields. Every field has a default, so keys missing from the input keep those values.
 * Wire keys come from SerialName where it is given, otherwise from the Kotlin property name.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Only `number` takes part in equals, hashCode, toString and copy; the rest are body properties.
@Serializable
data class Instruction(
    var number: Double = 0.0
) : QUIKMessageIn() {
    /**
     * The constant 21091 is the message ID this class reports, overriding the base class property,
     * under the wire key msgid.
     */
    @SerialName("msgid") override val msgID: Int = 21091
    /**
     * Fields up to canSplit have no SerialName, so their keys are exactly these camelCase names.
     */
    var volume: Double = 0.0
    var note: String = ""
    var recipient: String = ""
    var mediator: String = ""
    var comment: String = ""
    var bik: String = ""
    var status: Long = 0
    var firm: String = ""
    var account: String = ""
    var canSplit: Long = 0
    /**
     * From here on, SerialName maps snake_case wire keys onto camelCase properties.
     */
    @SerialName("agree_serv") var agreeServ: String = ""
    @SerialName("trans_base") var transBase: String = ""
    @SerialName("cancel_request") var cancelRequest: String = ""
    @SerialName("cancel_reason") var cancelReason: String = ""
    @SerialName("trade_system") var tradeSystem: String = ""
    @SerialName("volume_out") var volumeOut: Double = 0.0
    @SerialName("firm_recipient_name") var firmRecipientName: String = ""
    @SerialName("rcpnt_bank") var rcpntBank: String = ""
    @SerialName("rcpnt_bank_address") var rcpntBankAddress: String = ""
    @SerialName("rcpnt_cor_account") var rcpntCorAccount: String = ""
    @SerialName("cb_name") var cbName: String = ""
    @SerialName("check_account") var checkAccount: String = ""
    @SerialName("client_id") var clientID: String = ""
    @SerialName("client_id_buy") var clientIdBuy: String = ""
    /**
     * Times and dates stay raw Long values and are not converted here.
     */
    @SerialName("register_time") var registerTime: Long = 0
    @SerialName("register_date") var registerDate: Long = 0
    @SerialName("instr_type") var instrType: Long = 0
    @SerialName("sign_flg") var signFlag: Long = 0
    @SerialName("accept_time") var acceptTime: Long = 0
    @SerialName("accept_date") var acceptDate: Long = 0
    @SerialName("client_full_name") var clientFullName: String = ""
    @SerialName("instr_rate") var instrRate: Long = 0
    @SerialName("type_id") var typeID: Long = 0
    @SerialName("sec_code") var secCode: String = ""
    @SerialName("in_sec_code") var inSecCode: String = ""
    /**
     * Key matching is case-sensitive by default, so this mixed-case name must match the input
     * exactly.
     */
    @SerialName("WaitConfirmOTP") var waitConfirmOTP: Long = 0
}
