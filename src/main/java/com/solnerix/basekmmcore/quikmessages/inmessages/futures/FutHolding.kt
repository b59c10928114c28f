/*
 * Models one incoming QUIK message of table 21007, a futures position row keyed by trading
 * account, security code and firm. Those three constructor fields are the identity: data-class
 * equality, makeKey and compareByKey use only them. compareFutHolding also checks every position
 * and amount field in the body. makeKey builds the "|"-joined form that compareByKey parses back.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.futures

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/***Реализация таблицы 21007 - Основная информация о том какой трейдер на каком счете в каком пуле как раскидан*/
@Serializable
data class FutHolding(
    @SerialName("tacc"   ) var tAcc  : String,
    @SerialName("scode"  ) var sCode  : String,
    var firm : String
) : QUIKMessageIn(){
    /**
     * Defaults to 21007 when the decoded input omits msgid.
     */
    @SerialName("msgid") override val msgID  : Int    = 21007
    /**
     * Body properties start at zero and, not being constructor parameters, are left out of the
     * generated equals, hashCode, copy and toString.
     */
    @SerialName("pid"   ) var pid    : Long   = 0L
    @SerialName("cdm"    ) var cdm    : Double = 0.0
    @SerialName("tpos"   ) var tPos   : Long   = 0L
    @SerialName("blpos"  ) var blPos  : Long   = 0L
    @SerialName("bspos"  ) var bsPos  : Long   = 0L
    @SerialName("bepos"  ) var bePos  : Long   = 0L
    @SerialName("clopos" ) var cloPos : Long   = 0L
    @SerialName("csopos" ) var csoPos : Long   = 0L
    @SerialName("cepos"  ) var cePos  : Long   = 0L
    @SerialName("abuy"   ) var aBuy   : Long   = 0L
    @SerialName("asell"  ) var aSell  : Long   = 0L
    @SerialName("rcepos" ) var rcePos : Double = 0.0
    @SerialName("pepos"  ) var pePos  : Double = 0.0
    @SerialName("vmpos"  ) var vmPos  : Double = 0.0
    @SerialName("eppos"  ) var epPos  : Long   = 0L

    fun compareFutHolding(otherFutHolding: FutHolding) : Boolean {
        // this==otherFutHolding matches only tAcc, sCode and firm, so two rows for the same key
        // with different tPos still fail here.
        if (this==otherFutHolding && pid == otherFutHolding.pid &&
            tPos == otherFutHolding.tPos && blPos == otherFutHolding.blPos &&
            bsPos == otherFutHolding.bsPos && bePos == otherFutHolding.bePos &&
            cloPos == otherFutHolding.cloPos && csoPos == otherFutHolding.csoPos && cePos == otherFutHolding.cePos&&
            aBuy == otherFutHolding.aBuy && aSell == otherFutHolding.aSell && rcePos == otherFutHolding.rcePos&&
            pePos == otherFutHolding.pePos && vmPos == otherFutHolding.vmPos && cdm == otherFutHolding.cdm&&
            epPos == otherFutHolding.epPos)
            return true
        return false
    }
    fun compareByKey(key: String):Boolean{
        // Класс в котором рассматривается pk как несколько полей.
        val keys = key.split("|")
        // "A|B|C" splits into three parts; a field containing "|" gives more parts and returns
        // false.
        if (keys.size != 3) return false
        return tAcc == keys[0] && sCode == keys[1] && firm==keys[2]
    }

    fun makeStorageKey(): String {
        // Joins the fields with no separator, so this form is not the one compareByKey accepts.
        return tAcc + sCode + firm
    }
    fun makeKey(): String {
        return tAcc+"|"+sCode+"|"+firm
    }
}
