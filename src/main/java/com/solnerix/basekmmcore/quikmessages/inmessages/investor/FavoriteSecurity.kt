package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Избранные инструменты
@Serializable
data class FavoriteSecurity(
    @SerialName("classcode")
    var classCode: String,
    @SerialName("seccode")
    var secCode: String)
