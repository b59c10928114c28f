/*
 * Bound function reference to JsonParser.encodeAskInstrNoteFormOptions: arity 1, taking a
 * QUIKMessageOut and producing the String the parser returns.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAskInstrNoteFormOptionsRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAskInstrNoteFormOptions", "encodeAskInstrNoteFormOptions(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * The receiver is cast on every call, so it must be a JsonParser.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskInstrNoteFormOptions(p0)
}
