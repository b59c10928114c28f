package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * Arity 1, name and signature strings must stay in step with encodeNewInstruction's signature.
 */
internal class EncodeNewInstructionRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeNewInstruction", "encodeNewInstruction(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeNewInstruction(p0)
}
