/*
 * Declares operations that check availability and enabled state and record biometric login state.
 */
package com.dorbero.invest.di.services.touchId

import com.solnerix.basekmmcore.IService

interface ITouchIdService : IService {
    fun bioWasRequired(): Boolean
    fun isTouchIdEnabled(): Boolean
    fun saveBioRequire()
    fun saveBiometric()
    fun touchIdAvailable(): Boolean
}
