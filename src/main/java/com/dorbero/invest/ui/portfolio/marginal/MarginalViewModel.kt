/*
 * Feeds the marginal screen with the marginal positions of one portfolio. onStart subscribes to
 * the ASPortfolioPositions behaviour through ServiceFlow and collects it in the base view model's
 * scope. From each emitted list it picks the portfolio that matches the configured limit kind, the
 * brokerage ucode and the firm, then posts that portfolio's marginalPositions. If onBehaviour
 * returns null, nothing is collected. If no portfolio matches, or the match has no marginal
 * positions, nothing is posted and the previous value remains.
 */
package com.dorbero.invest.ui.portfolio.marginal

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPosition
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.notifier.ASPortfolioPositions
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class MarginalViewModel(
    private val accountService: IAccountService,
    val investSettings: IInvestAppInfoService,
    private val serviceFlow: ServiceFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    /**
     * Observed by MarginalFragment; it stays empty until the first matching portfolio arrives.
     */
    val positions: MutableLiveData<ArrayList<MarginalPosition>> =
        MutableLiveData()

    override fun onStart() {
        super.onStart()
        serviceFlow
            .onBehaviour<ASPortfolioPositions>()
            ?.map { it.value }
            ?.onEach {
                // Brokerage portfolio position matching the configured limit kind and firm
                val data = it.find { position ->
                    investSettings.settings.limitKind == position.limitKind.toString() &&
                            position.ucode == accountService.getBrokerageUcode() &&
                            position.firmid == accountService.getInvestSettings().firmFond
                }
                // postValue is used because it can be called from any thread, not only the main
                // one.
                data?.marginalPositions?.let { data ->
                    positions.postValue(data)
                }
            }
            ?.collect(scope)
    }
}
