package com.dorbero.invest.ui.portfolio.viewpager

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient

internal object AmountAccountsInitializer : () -> MutableLiveData<List<Recipient>> {

    /**
     * A new live data holding an empty list on every invocation; nothing is cached here.
     */
    override fun invoke(): MutableLiveData<List<Recipient>> = MutableLiveData(emptyList())
}
