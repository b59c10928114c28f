package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeAdditionalInfoRequestRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAdditionalInfoRequest", "encodeAdditionalInfoRequest(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Any exception thrown by encodeAdditionalInfoRequest propagates unchanged to the caller of
    * invoke.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAdditionalInfoRequest(p0)
}
