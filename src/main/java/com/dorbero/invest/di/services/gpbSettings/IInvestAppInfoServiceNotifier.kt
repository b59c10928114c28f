/*
 * Notifier contract that InvestAppInfoService calls when a new settings.xml container is stored
 * and when settings files finish loading.
 */
package com.dorbero.invest.di.services.gpbSettings

import com.solnerix.basekmmcore.INotifier
import com.solnerix.gpbkmmcore.services.gpbsettings.SettingsLoadingState

interface IInvestAppInfoServiceNotifier :INotifier {
    fun fireInvestAppInfoServiceSettingsSettingsXML()
    fun fireInvestAppInfoServiceSettingsLoadingState(settingsLoadingState: SettingsLoadingState)
}
