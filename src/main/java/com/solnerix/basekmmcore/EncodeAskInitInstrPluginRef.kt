package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * The receiver is typed Any?, so a wrong object goes unnoticed until invoke casts it.
 */
internal class EncodeAskInitInstrPluginRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskInitInstrPlugin", "encodeAskInitInstrPlugin(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskInitInstrPlugin(p0)
}
