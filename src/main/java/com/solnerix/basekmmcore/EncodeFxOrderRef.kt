/*
 * Bound reference object for JsonParser.encodeFxOrder: it holds one receiver and forwards each
 * QUIKMessageOut to that method.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeFxOrderRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeFxOrder", "encodeFxOrder(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * The String returned is the encoder's result for p0, unchanged.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeFxOrder(p0)
}
