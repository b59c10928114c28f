/*
 * Incoming message carrying a news item's text, keyed by the same "nid" field that News uses; body
 * stays empty when absent.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.news

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsBody(
    @SerialName("nid") var newsID: Int, //Идентификатор новости
    var body: String = "",
) : QUIKMessageIn() {

    /**
     * Fixed value written and read under the "msgid" key, separate from the outgoing start and
     * stop ids in News.
     */
    @Suppress("unused")
    @SerialName("msgid")
    override val msgID: Int = 21018 //21018

}
