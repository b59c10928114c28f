/*
 * Wraps JsonParser.encodePswRecoveryUserData as a bound callable whose JVM signature takes a
 * QUIKMessageOut and returns a String.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodePswRecoveryUserDataRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodePswRecoveryUserData", "encodePswRecoveryUserData(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * The receiver is cast on each call, so it must be a JsonParser.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodePswRecoveryUserData(p0)
}
