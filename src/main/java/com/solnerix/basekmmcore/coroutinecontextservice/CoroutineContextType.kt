/*
 * Closed set of keys for requesting coroutine contexts; each object's name matches its type name,
 * and the sealed hierarchy lets when-expressions cover all four cases exhaustively.
 */
package com.solnerix.basekmmcore.coroutinecontextservice

sealed class CoroutineContextType {
    abstract val name: String

    object Calculate : CoroutineContextType() {
        override val name: String = "Calculate"
    }

    object AddCalculate : CoroutineContextType() {
        override val name: String = "AddCalculate"
    }

    object MainIOSDispatcher : CoroutineContextType() {
        override val name: String = "MainIOSDispatcher"
    }

    object BackgroundIOSDispatcher : CoroutineContextType() {
        override val name: String = "BackgroundIOSDispatcher"
    }
}
