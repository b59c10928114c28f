/*
 * Web profile whose content arrives as a raw JSON string under the key original and is decoded
 * into Original only when first read.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.JsonParser
import com.solnerix.basekmmcore.SimpleJsonParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebProfile(
    var originalID: String,
    @SerialName("original")
    private val _original: String
) {
    // Parsed lazily from the raw JSON; null if it cannot be decoded
    val original: Original? by lazy {
        try {
            val jParser: JsonParser = SimpleJsonParser()
            // The lazy delegate caches whatever comes back, null included, so parsing runs once
            // per instance.
            val res = jParser.jsonTool.decodeFromString<Original?>(_original)
            res
        } catch (e: Exception) {
            null
        }
    }
}
