/*
 * Holds five client string fields for kotlinx.serialization. All default to empty strings, so
 * absent keys still decode.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstrClient(
    @SerialName("client_name")
    var clientName: String = "",
    @SerialName("client_email")
    var clientEmail: String = "",
    @SerialName("client_fis_type")
    var clientFisType: String = "",
    @SerialName("client_res_type")
    var clientResType: String = "",
    @SerialName("client_addr")
    var clientAdr: String = "",
)
