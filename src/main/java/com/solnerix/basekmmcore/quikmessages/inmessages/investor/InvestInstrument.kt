package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageSys
import com.solnerix.basekmmcore.utils.market.makeCSCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/*

msgid	Идентификатор сообщения	int
num	Номер (индекс) инструмента	int
color	Цвет	int
analitika	Аналитика (0 или 1)	int
priority	Приоритет (бывает отсутствует)	int
fulldesc	Тест HTML формы идеи	

 */
@Serializable
data class InvestInstrument(
    var num: Int = 0,           //Номер (индекс) инструмента
    var color: Int = -1,  //Цвет
    var analitika: Int = 0, //Аналитика (0 или 1)
    var priority: Int? = null,   //Приоритет (бывает отсутствует)
    @SerialName("classcode")
    var classCode: String = "", //Код класса
    @SerialName("seccode")
    var secCode: String = "", //Код инструмента
    @SerialName("extdesc")
    var extDesc: String = "",           //Доппараметры
    @SerialName("fulldesc")
    var fullDesc: String = "",  //Тест HTML формы идеи
    @SerialName("fulldeschtml")
    var fullDescHTML: String = "",
    @SerialName("ideaHASH")
    var hash: ULong, //Идентификатор идеи
) : QUIKMessageSys(){
    /**
     * Message id 3 marks this message type; it is read and written under the key msgid, like the
     * other wire names mapped in the constructor.
     */
    @SerialName("msgid")
    override val msgID: Int = 3

    /**
     * Transient, so it is never read from or written to the message: after decoding it stays ""
     * until code sets it.
     */
    @Transient          //Ссылка на изображение
    var image: String = ""

    /**
     * Код инструмента, сформированный из classCode и secCode
     */
    val csCode get() = makeCSCode(classCode, secCode)

}
