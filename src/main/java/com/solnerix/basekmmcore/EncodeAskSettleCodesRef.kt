/*
 * Binds JsonParser.encodeAskSettleCodes to a receiver and presents it as a function from one
 * QUIKMessageOut to the encoded String.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAskSettleCodesRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAskSettleCodes", "encodeAskSettleCodes(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * A receiver that is not a JsonParser makes each call throw.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskSettleCodes(p0)
}
