/*
 * Function object that keeps a receiver and calls its encodeStopFxQuote for each QUIKMessageOut,
 * with the method name and signature recorded.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeStopFxQuoteRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeStopFxQuote", "encodeStopFxQuote(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * The result is the encoder's String for p0, passed through as is.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeStopFxQuote(p0)
}
