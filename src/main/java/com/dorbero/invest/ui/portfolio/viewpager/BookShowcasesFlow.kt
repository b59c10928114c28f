package com.dorbero.invest.ui.portfolio.viewpager

import unnamed.kc0
import unnamed.mc0
import unnamed.ya2

class BookShowcasesFlow(private val upstream: ya2) : kc0<Any?> {
    override suspend fun collect(collector: mc0<Any?>) {
        // Upstream must carry only IISShowcasesIdeas, or the collector's cast throws.
        upstream.collect(
            BookShowcasesCollector(
                collector
            )
        )
    }
}
