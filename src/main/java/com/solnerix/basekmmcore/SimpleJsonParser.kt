package com.solnerix.basekmmcore

import java.util.HashMap

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

import unnamed.Function1Type

public class SimpleJsonParser : JsonParser () {
   /**
    * Both maps are empty, so no message id resolves to any handler here.
    */
   override val inMsgMap : HashMap <Int, Function1Type <*, *>> = hashMapOf(
   )
   override val outMsgMap : HashMap <Int, Function1Type <QUIKMessageOut, String>> = hashMapOf(
   )
}
