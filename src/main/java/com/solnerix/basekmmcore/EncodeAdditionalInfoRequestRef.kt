/*
 * Wraps JsonParser.encodeAdditionalInfoRequest in a bound one-argument function object, passing
 * the method name and JVM signature on for reflection.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAdditionalInfoRequestRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAdditionalInfoRequest", "encodeAdditionalInfoRequest(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * Calling this throws unless the stored receiver is a JsonParser.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAdditionalInfoRequest(p0)
}
