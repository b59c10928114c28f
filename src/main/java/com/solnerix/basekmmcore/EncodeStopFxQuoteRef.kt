package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeStopFxQuoteRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeStopFxQuote", "encodeStopFxQuote(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Pure delegation: the result string comes only from encodeStopFxQuote on the receiver.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeStopFxQuote(p0)
}
