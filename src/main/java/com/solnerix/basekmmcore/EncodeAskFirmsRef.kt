/*
 * Binds JsonParser.encodeAskFirms to one receiver so it can be passed as a function from
 * QUIKMessageOut to String.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAskFirmsRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAskFirms", "encodeAskFirms(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * Every call goes to the receiver given at construction.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskFirms(p0)
}
