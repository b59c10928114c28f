/*
 * Holds one depo limit received as a QUIK message, identified by trade account, firm, limit kind
 * and the two codes passed to the constructor. makeKey and compareByKey share one pipe-separated
 * key format, and makeStorageKey joins the same parts with no separators. The ccode setter saves
 * the first value it is given in originalCcode.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.limits

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DepoLimit(
    @SerialName("trdacc")
    var tradeAcc: String,
    @SerialName("firmid")
    var firmID: String,
    //Вид лимита
    @SerialName("limit_kind")
    var limitKind: Int,
    var scode: String,
    var ucode: String
) : QUIKMessageIn() {

    @SerialName("msgid")
    override val msgID: Int = 21005

    // Первое присвоенное значение запоминается в originalCcode
    var ccode: String = ""
        set(value) {
            field = value
            if (!wasCcodeChanged) {
                originalCcode = value
                wasCcodeChanged = true
            }
        }
    var status: Int = 0
    var block: Double = 0.0

    @SerialName("did")
    var dID: Int = 0

    @SerialName("cocode")
    var coCode: String = ""

    @SerialName("cbal")
    var cBal: Double = 0.0

    var clim: Double = 0.0

    @SerialName("obal")
    var oBal: Double = 0.0

    @SerialName("olim")
    var oLim: Double = 0.0

    @SerialName("avg")
    var average: Double = 0.0

    //Вид лимита
    @SerialName("extra_limit_kind")
    var extraLimitKind: Int = 0

    var valut: String = ""

    //Шаблон
    var templ: String = ""

    private var wasCcodeChanged = false

    //Поле для обозначения того, что эта запись на самом деле ммвб лимит, замапленный под денежные лимиты.
    var isFakeMtlFromMoneyLimit = false

    var valutCodeFromMoneyLimit: String = ""

    /**
     * Starts as an empty string, because the ccode initializer does not run the setter.
     */
    @Transient
    var originalCcode: String = ccode

    /**
     * The parts are matched in the order makeKey writes them. For "ACC|FIRM|2|SC|UC" the limit
     * kind is compared as 2, and a third part that is not a number makes toInt throw
     * NumberFormatException.
     */
    fun compareByKey(key: String): Boolean {
        val keyList= key.split("|")
        if (keyList.size != 5) {
            return false
        }
        return (this.tradeAcc == keyList[0]
                && this.firmID == keyList[1]
                && this.limitKind == keyList[2].toInt()
                && this.scode == keyList[3]
                && this.ucode == keyList[4])
    }

    /**
     * copy() carries only the constructor parameters, so each body property is set here. Setting
     * ccode runs the copy's setter, so the copy's originalCcode becomes this ccode, not this
     * originalCcode.
     */
    fun makeCopy() = copy().also {
        it.ccode = this.ccode
        it.status = this.status
        it.block = this.block
        it.dID = this.dID
        it.coCode = this.coCode
        it.cBal = this.cBal
        it.clim = this.clim
        it.oBal = this.oBal
        it.oLim = this.oLim
        it.average = this.average
        it.extraLimitKind = this.extraLimitKind
        it.valut = this.valut
        it.templ = this.templ
        it.isFakeMtlFromMoneyLimit = this.isFakeMtlFromMoneyLimit
        it.valutCodeFromMoneyLimit = this.valutCodeFromMoneyLimit
    }

    fun makeKey(): String {
        return this.tradeAcc + "|" +
                this.firmID + "|" +
                this.limitKind + "|" +
                this.scode + "|" +
                this.ucode
    }

    fun makeStorageKey(): String {
        // With tradeAcc "A", scode "S", ucode "U", firmID "F" and limitKind 2, this gives "ASUF2".
        return this.tradeAcc + this.scode + this.ucode + this.firmID + this.limitKind
    }
}
