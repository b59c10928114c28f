package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeAskFirmsRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskFirms", "encodeAskFirms(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Output is whatever encodeAskFirms returns; this adapter does no validation or wrapping.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskFirms(p0)
}
