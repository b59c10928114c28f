/*
 * Wraps JsonParser.encodeAskRequestReports as a bound callable of arity 1 whose JVM signature
 * takes QUIKMessageOut and returns String.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAskRequestReportsRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAskRequestReports", "encodeAskRequestReports(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * Every call is delegated unchanged to the bound receiver's encoder.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskRequestReports(p0)
}
