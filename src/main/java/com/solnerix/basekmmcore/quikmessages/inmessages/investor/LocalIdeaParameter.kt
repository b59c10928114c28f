package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts objects missing any key.
 */
@Serializable
data class LocalIdeaParameter(
    var id: String = "",
    var firstReadingDateOfTheIdea: String = "",
    var lastReadingDateOfTheIdea: String = "",
    var favorite: Boolean = false,
    var isServerUpdate : Boolean = false // уточнение обновление произошло с сервера или от пользователя
)
