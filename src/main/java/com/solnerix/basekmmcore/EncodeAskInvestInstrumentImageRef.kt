/*
 * Packs JsonParser.encodeAskInvestInstrumentImage with its receiver into a one-argument function
 * object that keeps the method name and JVM signature.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAskInvestInstrumentImageRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAskInvestInstrumentImage", "encodeAskInvestInstrumentImage(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * Invoking with a receiver of another type ends in a cast failure.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskInvestInstrumentImage(p0)
}
