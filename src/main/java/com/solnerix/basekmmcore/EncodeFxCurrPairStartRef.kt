package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * The signature string must track encodeFxCurrPairStart's signature; the compiler does not check
 * the literal.
 */
internal class EncodeFxCurrPairStartRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeFxCurrPairStart", "encodeFxCurrPairStart(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeFxCurrPairStart(p0)
}
