/*
 * Lets JsonParser.encodeLogError travel as a function value: one QUIKMessageOut in, the encoded
 * String out, on a fixed receiver.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeLogErrorRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeLogError", "encodeLogError(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * Calls go to the receiver passed to the constructor.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeLogError(p0)
}
