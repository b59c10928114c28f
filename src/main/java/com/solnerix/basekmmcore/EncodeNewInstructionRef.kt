/*
 * One-argument function object forwarding to JsonParser.encodeNewInstruction on the bound
 * receiver, with that method's name and JVM signature recorded.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeNewInstructionRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeNewInstruction", "encodeNewInstruction(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * Invoking throws unless the receiver is a JsonParser.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeNewInstruction(p0)
}
