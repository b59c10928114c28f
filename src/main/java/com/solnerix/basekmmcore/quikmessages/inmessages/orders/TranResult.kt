package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TranResult (
    ///Статус транзакции.
    /// 3 - транзакция выполнена. <para></para>
    /// любое другое значение - транзакция не выполнена. В этом случае в сообщении можно получить код ошибки
    var status : Int = 0,
    
    ///Уникальный номер транзакции.
    var request : Int = 0,
    ///Присвоенный номер заявки.
    var ordernum : Long = 0,
    ///Время выставления заявки.
    var datetime : String = "",
    ///Код результата выполнения транзакции или комментарий.
    var text : String = ""
) : QUIKMessageIn() {
    /**
     * The message id is serialized under the key "msgid" and is fixed at 21009 for every
     * transaction result.
     */
    @SerialName("msgid")
    override val msgID: Int = 21009
    
    companion object {
        /**
         * Only this status value means the transaction was executed; any other value means
         * failure, with the reason in text.
         */
        const val STATUS_SUCCESS = 3
    }
}
