/*
 * Holds the services the settings screen uses and two LiveData values for the favorites and
 * touch-id switches, which onStart fills from the trade settings and touch-id services.
 */
package com.dorbero.invest.ui.more.settings

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.dorbero.invest.di.services.touchId.ITouchIdService
import com.dorbero.invest.ui.base.BaseGPBViewModel
import androidx.lifecycle.MutableLiveData

class SettingsViewModel(
    val accountService: ITradeSettingsService,
    val transport: IBaseTransport,
    val touchIdService: ITouchIdService,
    val appInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val touchIdState: MutableLiveData<Boolean> = MutableLiveData()
    val favoriteState: MutableLiveData<Boolean> = MutableLiveData()

    override fun onStart() {
        super.onStart()

        // setValue must be called on the main thread and delivers to active observers at once.
        // Before onStart runs, both LiveData hold no value, so the switches keep their layout
        // state.
        favoriteState.setValue(accountService.favoriteEnabled)
        touchIdState.setValue(touchIdService.isTouchIdEnabled())
    }
}
