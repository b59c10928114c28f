package com.solnerix.basekmmcore.quikmessages.outmessages.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property quikName Наименование параметра широкого рынка
 */
@Serializable
data class CurDataStartParam(
    @SerialName("quikname")
    val quikName: String,
)
