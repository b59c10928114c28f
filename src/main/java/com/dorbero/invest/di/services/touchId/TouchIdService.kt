/*
 * Keys biometric state to the current login taken from the transport. A settings entry marks that
 * biometrics were once requested, while enabled state, availability and the encrypted password go
 * through the app info service.
 */
package com.dorbero.invest.di.services.touchId

import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.biometric.CryptoUtils

class TouchIdService(
    private val appInfoService: IInvestAppInfoService,
    private val transport: IBaseTransport,
    private val appSettingsServer: IAppSettingsService,
) : ITouchIdService {
    /**
     * With no logon the key is just the suffix, so every logged-out call reads and writes one
     * shared entry.
     */
    private val bioRequireKEY: String get() = (transport.logon?.login ?: "") + "_BIO_REQUIRED"

    /**
     * Any non-empty stored value counts as required.
     */
    override fun bioWasRequired(): Boolean = !appSettingsServer.load(bioRequireKEY).isNullOrEmpty()

    override fun isTouchIdEnabled(): Boolean {
        val login = transport.logon?.login ?: ""
        return appInfoService.isTouchIdEnabled(login)
    }

    override fun saveBioRequire() {
        appSettingsServer.save(bioRequireKEY,"WAS REQUIRED")
    }

    override fun saveBiometric() {
        val login = transport.logon?.login
        val pass = transport.logon?.p
        if (login != null && pass != null) {
            // If encryption yields null, nothing is saved.
            val encryptPass = CryptoUtils.encrypt(pass) ?: return
            appInfoService.saveLoginAndPassword(
                login,
                encryptPass
            )
        }
    }

    override fun touchIdAvailable(): Boolean = appInfoService.touchIdAvailable()

}
