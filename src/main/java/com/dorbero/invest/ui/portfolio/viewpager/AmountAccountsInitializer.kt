package com.dorbero.invest.ui.portfolio.viewpager

import androidx.lifecycle.e
import unnamed.ci0
import unnamed.m70
import unnamed.w41

internal object AmountAccountsInitializer : w41<Any>(0), ci0<Any> {

    /**
     * Calls e with m70.a on every invocation; nothing is cached here.
     */
    override fun invoke(): Any = e(m70.a)
}
