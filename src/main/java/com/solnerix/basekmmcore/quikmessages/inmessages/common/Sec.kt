/*
 * Holds one security's description as a kotlinx.serialization data class, mapping the message's
 * snake_case keys to camelCase properties through @SerialName.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only scode has no default, so decoding a payload without it throws, while any other missing key
 * takes its default; the nullable fields stay null rather than blank when their keys are absent.
 */
@Serializable
data class Sec(
    val scode: String,
    @SerialName("base_scode") var baseSCode: String? = null,
    @SerialName("base_ccode") var baseCCode: String? = null,
    @SerialName("long_name") var longName: String = "",
    @SerialName("mat_date") var matDate: Int = 0,
    @SerialName("exp_date") var expDate: Int = 0,
    @SerialName("face_value") var faceValue: Double = 0.0,
    @SerialName("face_unit") var faceUnit : String? = null,
    @SerialName("trade_currency") var tradeCurrency: String = "",
    var sname: String = "",
    var scale: Int = 0,
    var step: Int = 0,
    var lot: Int = 0,
    var type: Int = 0,
    var subType: Int = 0,
    var specFlags: Int = 0,
    @SerialName("qty_scale") var qtyScale : Int = 0,
    var isin: String = "",
    @SerialName("regnumber") var regNumber : String = "",
    @SerialName("second_currcode") var secondCurrcode : String? = null,
    @SerialName("first_currcode") var firstCurrcode : String? = null
) {
    // Empty security: blank code, every other field at its default.
    constructor() : this("")
}
