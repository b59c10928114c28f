package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when a message omits any key.
 */
@Serializable
data class InstrFormOption(
    // Имя опции
    var name: String = "",
    // Значение опции
    var value: String = "",
    // Битовая ячейка с флагами
    var flags: Int = 0,
    @SerialName("value_list")
    // Список значений опции
    var valueList: List<String> = mutableListOf()
)
