/*
 * Serializable description of one firm, where only the firm id must be present and every other
 * field falls back to its default.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common.psau

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmDesc(
    @SerialName("firmid") val firmId: String
) {
    /**
     * Body properties are left out of data-class equals and copy, so firms compare by firmId
     * alone.
     */
    val exchange: String = ""

    @SerialName("firm_name")
    val firmName: String = ""

    val status: Int = -1

    @SerialName("classcodes_list")
    val classCodes: List<String> = emptyList()

    @SerialName("seqNumber")
    var seqnumber: Int = 0
}
