package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * The owner passed is JsonParser's class, matching the cast in invoke; keep both the same type.
 */
internal class EncodeAskInstrNoteFormOptionsRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskInstrNoteFormOptions", "encodeAskInstrNoteFormOptions(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskInstrNoteFormOptions(p0)
}
