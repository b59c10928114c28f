package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeAskInvestInstrumentImageRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskInvestInstrumentImage", "encodeAskInvestInstrumentImage(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * The receiver is cast on every call, so a wrong receiver surfaces at the first invoke.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskInvestInstrumentImage(p0)
}
