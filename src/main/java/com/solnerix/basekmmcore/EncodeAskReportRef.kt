package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeAskReportRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskReport", "encodeAskReport(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Delegates straight to JsonParser; only this cast checks the receiver's runtime type.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskReport(p0)
}
