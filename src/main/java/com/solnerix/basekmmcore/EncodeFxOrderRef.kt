package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * Owner class, name and signature must describe encodeFxOrder exactly; update them together.
 */
internal class EncodeFxOrderRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeFxOrder", "encodeFxOrder(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeFxOrder(p0)
}
