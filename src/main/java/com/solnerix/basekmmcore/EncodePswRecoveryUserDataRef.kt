package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

/**
 * The literal name and signature strings must be edited by hand if encodePswRecoveryUserData is
 * renamed.
 */
internal class EncodePswRecoveryUserDataRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodePswRecoveryUserData", "encodePswRecoveryUserData(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodePswRecoveryUserData(p0)
}
