/*
 * Function object of arity 1 that carries a receiver and calls its encodeBrokerMessageAnswer, with
 * the method name and JVM signature recorded for reflection.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeBrokerMessageAnswerRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeBrokerMessageAnswer", "encodeBrokerMessageAnswer(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * The cast happens per call, not at construction.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeBrokerMessageAnswer(p0)
}
