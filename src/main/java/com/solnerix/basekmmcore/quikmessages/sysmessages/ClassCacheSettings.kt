/*
 * A serializable system message with msgid 1 that carries a mutable map of ClassCache entries.
 */
package com.solnerix.basekmmcore.quikmessages.sysmessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageSys
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class ClassCacheSettings : QUIKMessageSys() {
    @SerialName("msgid")
    override val msgID: Int = 1

    /**
     * Only ccode and the two hashes of each cache are serialized; the transient fields are left
     * out.
     */
    var classes: MutableMap<String, ClassCache> = mutableMapOf()
}
