/*
 * Exposes JsonParser.encodeAskInitInstrPlugin as a one-argument function object bound to a fixed
 * receiver, with its name and JVM signature recorded.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeAskInitInstrPluginRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeAskInitInstrPlugin", "encodeAskInitInstrPlugin(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * A non-JsonParser receiver makes this cast throw on each call.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskInitInstrPlugin(p0)
}
