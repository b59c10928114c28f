package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * Arity 1 matches the single QUIKMessageOut parameter; change both together if the encoder
 * signature changes.
 */
internal class EncodeBrokerMessageAnswerRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeBrokerMessageAnswer", "encodeBrokerMessageAnswer(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeBrokerMessageAnswer(p0)
}
