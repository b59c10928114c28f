package com.solnerix.basekmmcore.quikmessages.inmessages.news

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "nid" has no default, so decoding fails when it is absent; every other field may be missing and
 * keeps its default.
 */
@Serializable
data class News(
    @SerialName("nid") var newsID: Int, //Идентификатор новости
    @SerialName("agname") var agName: String = "" //Агентство, которое предоставило данную новость
) : QUIKMessageIn() {

    @Suppress("unused")
    @SerialName("msgid")
    override val msgID: Int = 21017 //21017

    @Suppress("unused")
    var title: String = "" //Строка новости

    @Suppress("unused")
    @SerialName("agnid")
    var agnID: Int = 0 //Идентификатор агентства, которое предоставило данную новость

    @Suppress("unused")
    @SerialName("datetime")
    var dateTime: String =
        "" //Дата и время публикации новости

    @Suppress("unused")
    @SerialName("agcode")
    var agCode: String =
        "" //Код агентства, которое предоставило данную новость (Маркета агентств)

    /**
     * Kept as a set, so a repeated ticker is stored once and the order from the message is not
     * preserved.
     */
    @Suppress("unused")
    var tickers: HashSet<String> =
        hashSetOf() //Множество тикеров инструментов, к которым относится новость

    /**
     * Outgoing request whose only field is its message id; Stop below differs by id alone.
     */
    @Suppress("unused")
    @Serializable
    data class Start(@SerialName("msgid") override val msgID: Int = 11017) : QUIKMessageOut()

    @Suppress("unused")
    @Serializable
    data class Stop(@SerialName("msgid") override val msgID: Int = 11117) : QUIKMessageOut()

}
