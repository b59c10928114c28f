/*
 * Lets JsonParser.encodeAskPublicOffering be passed around as a function value, bound to the
 * receiver given here and taking one QUIKMessageOut.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAskPublicOfferingRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAskPublicOffering", "encodeAskPublicOffering(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * The result is exactly what the parser's encoder returns for p0.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskPublicOffering(p0)
}
