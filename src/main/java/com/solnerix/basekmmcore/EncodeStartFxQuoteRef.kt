/*
 * Binds JsonParser.encodeStartFxQuote to a receiver, giving a function of arity 1 from
 * QUIKMessageOut to the encoded String.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeStartFxQuoteRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeStartFxQuote", "encodeStartFxQuote(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * A receiver of any other type makes the cast throw here.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeStartFxQuote(p0)
}
