package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * Binds encodeAskPublicOffering; the name and signature strings must match that JsonParser method
 * exactly.
 */
internal class EncodeAskPublicOfferingRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeAskPublicOffering", "encodeAskPublicOffering(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeAskPublicOffering(p0)
}
