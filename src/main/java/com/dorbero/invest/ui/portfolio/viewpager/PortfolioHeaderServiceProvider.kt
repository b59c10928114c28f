/*
 * Looks up IPortfolioHeaderService in Koin's global container on every call.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import org.koin.core.context.GlobalContext

object PortfolioHeaderServiceProvider : () -> IPortfolioHeaderService {
    override fun invoke(): IPortfolioHeaderService {
        return GlobalContext.get().get()
    }
}
