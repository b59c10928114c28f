/*
 * Exposes JsonParser.encodeFxCurrPairStart as a one-argument function bound to a fixed receiver,
 * turning a QUIKMessageOut into a String.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeFxCurrPairStartRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeFxCurrPairStart", "encodeFxCurrPairStart(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * This throws at call time if the receiver is not a JsonParser.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeFxCurrPairStart(p0)
}
