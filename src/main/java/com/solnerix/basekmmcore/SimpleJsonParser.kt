/*
 * A concrete JsonParser whose incoming and outgoing maps, keyed by Int message codes, are both
 * declared empty.
 */
package com.solnerix.basekmmcore

import java.util.HashMap

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

public class SimpleJsonParser : JsonParser () {
   override val inMsgMap : HashMap <Int, (String) -> Any> = hashMapOf(
   )
   override val outMsgMap : HashMap <Int, (QUIKMessageOut) -> String> = hashMapOf(
   )
}
