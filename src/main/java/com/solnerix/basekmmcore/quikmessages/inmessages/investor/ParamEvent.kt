/*
 * Serializable event identified by a short code, with text fields assigned after construction.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable

@Serializable
data class ParamEvent (
    var eventCode: Short = 0,
){
    /**
     * These body fields are still serialized, but the data class's equals, hashCode, toString and
     * copy ignore them.
     */
    var updateDateTime: String = ""
    var rationaleText: String = ""
    var changedParams: String = ""
}
