/*
 * No-op action: invoking it does nothing and returns Unit.
 */
package com.dorbero.invest.ui.portfolio.viewpager

internal object StartAccessAction : Function0<Unit> {
    override fun invoke() = Unit
}
