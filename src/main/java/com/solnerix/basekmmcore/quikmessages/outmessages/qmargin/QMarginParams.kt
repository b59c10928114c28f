/*
 * Outgoing message that sends a list of QMarginParam entries under the key params, with msgid
 * fixed at 10010.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.QMarginParam
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Получить коэффициенты свободной маржи */
@Serializable
data class QMarginParams(
    var params: List<QMarginParam>
) : QUIKMessageOut() {
    /**
     * Declared in the body with an initializer, so the constructor takes only params and cannot
     * change the id.
     */
    @SerialName("msgid")
    override val msgID: Int = 10010
}
