/*
 * Holds the decoded payload of one incoming QUIK message about a client's instruction data, read
 * through kotlinx.serialization, with several snake_case JSON keys mapped onto camelCase
 * properties.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to an empty string or
 * empty list.
 */
@Serializable
data class AnswerInstrNoteClientData(
    var client: InstrClient = InstrClient(),
    var contracts: ArrayList<Contract> = ArrayList(),
    var depos: ArrayList<Depo> = ArrayList(),
    var recipients: ArrayList<Recipient> = ArrayList(),
    @SerialName("class_code")
    var classCode: String = "",
    @SerialName("client_code")
    var clientCode: String = "",
    @SerialName("recipient_nals")
    var recipientNals: ArrayList<RecipientNal> = ArrayList(),
    @SerialName("recipient_cbs")
    var recipientCbs: ArrayList<RecipientCB> = ArrayList(),
    @SerialName("lic_accs")
    var licAccs: ArrayList<LicAcc> = ArrayList()
) : QUIKMessageIn() {
    /**
     * Every instance reports the same constant, 21094, under the JSON key msgid, overriding the
     * value declared in QUIKMessageIn.
     */
    @kotlinx.serialization.SerialName("msgid")
    override val msgID: Int = 21094
}
