/*
 * Stores the given ucode and accountName on the view model's query. It chooses the trade account
 * through the depo-limit lookup, or through the separate lookup when isMetals or isCurrencyMoex
 * holds, then posts to pendingJobs.
 */
package com.dorbero.invest.ui.neworder.base

suspend fun BaseNewOrderItemViewModel.setAccountUcode(
    ucode: String,
    accountName: String
) {
    query.run {
        this.ucode = ucode
        this.account = if (!isMetals && !isCurrencyMoex) {
            val ccode = instrument?.ccode ?: ""
            val firmID = secModel?.classModel?.tradeClass?.firmID ?: ""
            marketService.findDepoLimitAccount(ccode, ucode, firmID, true)
        } else {
            accountService.getTrdAccForCurrencyAndMetals(ucode)
        }
    }
    query.accountName = accountName
    pendingJobs.postValue(Unit)
}
