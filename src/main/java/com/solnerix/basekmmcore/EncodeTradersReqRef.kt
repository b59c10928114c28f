package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeTradersReqRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeTradersReq", "encodeTradersReq(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Receiver is Any?, so a null or wrong-typed receiver throws only when invoked.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeTradersReq(p0)
}
