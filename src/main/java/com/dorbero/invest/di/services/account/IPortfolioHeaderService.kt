/*
 * Adds flows of header items per client code and order counts per ucode to the portfolio listener
 * contract, together with setters that feed those flows.
 */
package com.dorbero.invest.di.services.account

import com.solnerix.basekmmcore.IService
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import kotlinx.coroutines.flow.Flow

interface IPortfolioHeaderService : IService, IPortfolioEventListener {
    fun headerItemByUcodeSubscription(): Flow<Map<ClientCode, HeaderItem>>
    fun orderCountByUcodeSubscription(): Flow<Map<String, Int>>
    fun setHeaderItem(clientCode: ClientCode, item: HeaderItem)
    fun setOrderCount(ucode: String, count: Int)
}
