/*
 * Incoming message carrying a user's favorite securities, risk profile and web profiles; every
 * field has a default, so missing keys decode to an empty list, zero or null.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileAnswer(
    @SerialName("FavoriteSecuritiesList")
    var favoriteSecsList: MutableList<FavoriteSecurity> = mutableListOf(),
    @SerialName("riskprofile")
    var riskProfile: Int = 0,
    @SerialName("WebProfileList")
    var webProfileList: MutableList<WebProfile>? = null
): QUIKMessageIn() {
    /**
     * Fixed type tag, serialized under msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 21062
}
