package com.solnerix.basekmmcore.quikmessages.inmessages.limits

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MoneyLimit(
    var valut: String,  //код валюты
    var tag: String,    //код позиции
    var ucode: String,  //код клиента
    @SerialName(value = "firmid")
    var firmID: String, //код фирмы
    @SerialName(value = "limit_kind")
    var limitKind: Int, //вид лимита

) : QUIKMessageIn() {
    @SerialName(value = "msgid")
    override val msgID: Int = 21004
    var block = 0.0         // Разница между плановыми позициями и предыдущими расчетами, на которую ограничено увеличение чистых позиций 
    var status = 0          // 0 - удаленный лимит, 1 - обычный лимит
    @SerialName(value = "mid")
    var mID = 0               // Внутренний идентификатор записи (заявки)
    @SerialName(value = "cbal")
    var cBal = 0.0          /* Сумма. Текущий размер позиции (для денежной позиции). Количество. Текущий размер позиции (для нефинансовой позиции)  */
    @SerialName(value = "clim")
    var cLim = 0.0          // Максимально возможный размер текущей позиции (для денежной позиции). Количество. Максимально возможный размер текущей позиции (для нефинансовой позиции)
    @SerialName(value = "obal")
    var oBal = 0.0          // Планируемая чистая позиция по денежным средствам (для денежной позиции). Планируемая позиция по инструменту (для нефинансовой позиции)
    @SerialName(value = "olim")
    var oLim = 0.0          // максимальный лимит и лимит открытых поз 
    @SerialName(value = "qty_scale")
    var qtyScale = 2      // Количество значащих знаков после запятой в значениях лимитов с абсолютными значениями (в отличие от долей стоимости).  
    var templ = ""              // Имя шаблона, по которому будет производиться разбор строки описания лимита.  

    /**
     * True only if all five "|"-separated fields match, the layout makeKey builds; any other field
     * count gives false.
     */
    fun compareByKey(key: String): Boolean {
        val keyArray = key.split("|")
        if (keyArray.size != 5) return false

        // toInt runs only once the first four fields match, and a non-integer fifth field then
        // throws NumberFormatException.
        return valut == keyArray[0] && tag == keyArray[1] && ucode == keyArray[2] && firmID == keyArray[3] && limitKind == keyArray[4].toInt()
    }

    fun isDeleted(): Boolean = status == 0

    /**
     * If any field contains "|", this key splits into more than five parts and fails compareByKey.
     */
    fun makeKey(): String {
        return "${valut}|${tag}|${ucode}|${firmID}|${limitKind}"
    }

    /**
     * Fields are joined with no separators and ucode last, so this differs from makeKey and
     * compareByKey rejects it.
     */
    fun makeStorageKey(): String {
        return "${valut}${tag}${firmID}${limitKind}${ucode}"
    }
}
