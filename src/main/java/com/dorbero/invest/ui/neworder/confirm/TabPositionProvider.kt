/*
 * Creates a new LifetimeProperty on each call, keyed by "PortfolioFragment" and "tabPosition",
 * with 0 as its value.
 */
package com.dorbero.invest.ui.neworder.confirm

import com.dorbero.invest.di.services.LifetimeProperty

private object TabPositionProvider : Function0<LifetimeProperty<Int>> {
    override fun invoke(): LifetimeProperty<Int> {
        return LifetimeProperty("PortfolioFragment", "tabPosition", 0)
    }
}
