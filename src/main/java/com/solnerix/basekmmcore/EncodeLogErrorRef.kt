package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeLogErrorRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeLogError", "encodeLogError(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Errors thrown while encoding propagate to the caller; nothing here catches or logs them.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeLogError(p0)
}
