package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable

// Формат идеи: ID+ HASH
@Serializable
data class IdeaHash (
    var ideaID: String?,
    var ideaHASH: ULong = 0UL)
