/*
 * Holds one recipient record that kotlinx.serialization decodes from or encodes to a serialized
 * message, with one numeric id and eleven text fields.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName ties a property to its snake_case key. Every property has a default, so a key
 * missing from the input decodes as 0 or an empty string. All properties are var, so a decoded
 * record can be changed in place.
 */
@Serializable
data class RecipientCB(
    @SerialName("recipient_cb_id") var recipientCbID: Long = 0,
    @SerialName("recipient_cb_name") var recipientCbName: String = "",
    @SerialName("recipient_cb_depo") var recipientCbDepo: String = "",
    @SerialName("recipient_cb_fio") var recipientCbFIO: String = "",
    @SerialName("recipient_cb_depo_id") var recipientCbDepoID: String = "",
    @SerialName("recipient_cb_depo_acc") var recipientCbDepoAcc: String = "",
    @SerialName("recipient_cb_acc_raz") var recipientCbAccRaz: String = "",
    @SerialName("recipient_cb_acc_type") var recipientCbAccType: String = "",
    @SerialName("recipient_cb_doc") var recipientCbDoc: String = "",
    @SerialName("recipient_cb_doc_num") var recipientCbDocNum: String = "",
    @SerialName("recipient_cb_whom") var recipientCbWhom: String = "",
    @SerialName("recipient_cb_when") var recipientCbWhen: String = ""
)
