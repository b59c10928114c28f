/*
 * Packs JsonParser.encodeGetSlideImages and its receiver into a callable of arity 1, keeping the
 * name and JVM signature.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncodeGetSlideImagesRef (receiver : Any?) : FunctionReferenceImpl (1, receiver, JsonParser :: class.java, "encodeGetSlideImages", "encodeGetSlideImages(Lcom/solnerix/basekmmcore/quikmessages/QUIKMessageOut;)Ljava/lang/String;", 0), Function1 <QUIKMessageOut, Any?> {
   /**
    * Any receiver other than a JsonParser makes this cast fail.
    */
   override fun invoke (p0 : QUIKMessageOut) : String = (receiver as JsonParser).encodeGetSlideImages(p0)
}
