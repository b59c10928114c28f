package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * The signature string must be updated by hand if encodeAskRequestReports is renamed or retyped.
 */
internal class EncodeAskRequestReportsRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskRequestReports", "encodeAskRequestReports(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskRequestReports(p0)
}
