/*
 * Models the status of an order instruction as a closed set of serializable singletons, each
 * carrying a distinct fixed code from 0 to 4, so a `when` over the type can be exhaustive.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.Serializable

@Serializable
sealed class InstrStatus {
    /**
     * Only maps type to code; nothing here maps a code back to an object.
     */
    abstract val status: Long

    // Активная заявка
    @Serializable
    data object Active : InstrStatus() {
        override val status: Long = 0
    }

    // Заявка исполнена
    @Serializable
    data object Filled : InstrStatus() {
        override val status: Long = 1
    }

    // Заявка снята
    @Serializable
    data object Killed : InstrStatus() {
        override val status: Long = 2
    }

    // Заявка ожидает подтверждения
    @Serializable
    data object WaitConfirm : InstrStatus() {
        override val status: Long = 3
    }

    // Запрошено снятие заявки
    @Serializable
    data object AskedKill : InstrStatus() {
        override val status: Long = 4
    }

}
