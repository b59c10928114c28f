package com.solnerix.gpbkmmcore.services.operationHistory

/**
 * Every switch starts in state 0 under its own key.
 */
fun initSwitchState(key: String): SwitchState {
    return SwitchState(key, 0)
}

/**
 * Bullet character, U+2022.
 */
const val BULLET_IN = "\u2022"
