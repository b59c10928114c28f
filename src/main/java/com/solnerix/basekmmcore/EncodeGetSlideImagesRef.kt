package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type
import unnamed.FunctionRef

internal class EncodeGetSlideImagesRef (receiver : Any?) : FunctionRef (1, receiver, JsonParser :: class.java, "encodeGetSlideImages", "encodeGetSlideImages(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;"), Function1Type <QUIKMessageOut, String> {
   /**
    * Exceptions from encodeGetSlideImages propagate unchanged; this adapter adds no handling of
    * its own.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeGetSlideImages(p0)
}
