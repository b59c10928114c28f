/*
 * Inline wrapper around a mutable map from string keys to SwitchState entries.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

@JvmInline
value class SwitchStates(
    val value:MutableMap<String, SwitchState>
)
