package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeStartFxQuoteRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeStartFxQuote", "encodeStartFxQuote(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * A null or non-JsonParser receiver makes this throw; construction does not check the type.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeStartFxQuote(p0)
}
