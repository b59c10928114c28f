/*
 * Serializable sticker pairing a required title and image.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class InvestIdeaSticker(
    var title: String,
    var image: String
) {
    /**
     * Skipped by serialization, so it stays empty after decoding.
     */
    @Transient
    var linkedIdeaID: String = ""
}
