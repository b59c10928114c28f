/*
 * Holds a recipient record as one Long identifier and seventeen string fields, decoded from and
 * encoded to snake_case keys through kotlinx.serialization. All properties are mutable vars.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a key yields 0 or an empty string
 * instead of failing. Under Json's default settings, such default-valued properties are left out
 * when encoding.
 */
@Serializable
data class Recipient(

    @SerialName("rec_id")
    var recID: Long = 0,

    @SerialName("rec_name")
    var recName: String = "",

    @SerialName("rec_fio")
    var recFIO: String = "",

    @SerialName("rec_inn")
    var recINN: String = "",

    @SerialName("rec_bank_bik")
    var recBankBIK: String = "",

    @SerialName("rec_bank")
    var recBank: String = "",

    @SerialName("rec_bank_cor_acc")
    var recBankCorAcc: String = "",

    @SerialName("rec_bank_cb")
    var recBankCB: String = "",

    @SerialName("rec_lic_acc")
    var recLicAcc: String = "",

    @SerialName("rec_ras_acc")
    var recRasAcc: String = "",

    @SerialName("rec_bank_adr")
    var recBankAdr: String = "",

    @SerialName("rec_bank_format")
    var recBankFormat: String = "",

    @SerialName("rec_bank_corr_is")
    var recBankCorrIS: String = "",

    @SerialName("rec_bank_corr_swift")
    var recBankCorrSwift: String = "",

    @SerialName("rec_bank_corr")
    var recBankCorr: String = "",

    @SerialName("rec_bank_corr_adr")
    var recBankCorrAdr: String = "",

    @SerialName("rec_subject")
    var recSubject: String = "",

    @SerialName("rec_val_code")
    var recValCode: String = ""

)
