package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeAskFirmRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskFirm", "encodeAskFirm(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Takes any receiver; invoke throws a cast exception unless it is a JsonParser.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskFirm(p0)
}
