package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * Arity 1 and the one-argument signature must agree with invoke's single QUIKMessageOut parameter.
 */
internal class EncodeAskSettleCodesRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskSettleCodes", "encodeAskSettleCodes(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskSettleCodes(p0)
}
