/*
 * Predicate over a security id and a market that accepts every pair.
 */
package com.dorbero.invest.ui.portfolio.viewpager

internal class SecModelAlwaysTrue : Function2<String, String, Boolean> {
    override fun invoke(secId: String, market: String): Boolean = true
}
