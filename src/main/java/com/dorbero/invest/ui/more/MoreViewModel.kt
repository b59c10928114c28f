/*
 * Supplies the menu entries to MoreFragment. It also exposes the settings and database services
 * that the fragment reads directly for the Messages intent and the cache clear. Each onStart
 * publishes a fresh list of new instances in display order, with Version last. setValue must run
 * on the main thread and replaces the previously posted list.
 */
package com.dorbero.invest.ui.more

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class MoreViewModel(
    val investSettings: IInvestAppInfoService,
    val gpbDatabaseService: IGPBDatabaseService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    val items = MutableLiveData<List<MoreItem>>()

    override fun onStart() {
        super.onStart()
        items.setValue(
            listOf(
                MoreItem.Mnp(),
                MoreItem.Withdrawal(),
                MoreItem.UserAgreement(),
                MoreItem.Messages(),
                MoreItem.ClearCache(),
                MoreItem.Settings(),
                MoreItem.Contacts(),
                MoreItem.Exit(),
                MoreItem.Version()
            )
        )
    }
}
