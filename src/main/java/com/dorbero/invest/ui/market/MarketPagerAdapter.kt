/*
 * Supplies the market pager with one fragment per tab. Titles and instrument types are two
 * parallel lists indexed by page position. createFragment looks up the type at a position and
 * creates the fragment class mapped to that type through its defaults-only constructor, by
 * reflection. When withRepoC is true, the RepoC title and type are inserted at index 3 of both
 * lists, shifting the later pages by one.
 */
package com.dorbero.invest.ui.market

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.market.quotesfragments.BondsListFragment
import com.dorbero.invest.ui.market.quotesfragments.CurrencyAndMetalsListFragment
import com.dorbero.invest.ui.market.quotesfragments.ETFListFragment
import com.dorbero.invest.ui.market.quotesfragments.IndexListFragment
import com.dorbero.invest.ui.market.quotesfragments.PlacementListFragment
import com.dorbero.invest.ui.market.quotesfragments.RepoCkFragment
import com.dorbero.invest.ui.market.quotesfragments.SharesListFragment
import kotlin.reflect.KClass
import kotlin.reflect.KParameter

internal class MarketPagerAdapter(
    fm: Fragment,
    withRepoC: Boolean,
    private val marketInstrumentStringGetter: MarketInstrumentStringGetter
) : FragmentStateAdapter(fm) {

    /**
     * Every type that can appear in marketTypes needs an entry here; otherwise createFragment
     * fails with error.
     */
    private val fragmentsByType = mapOf<MarketInstrumentType, KClass<out Fragment>>(
        MarketInstrumentType.Shares to SharesListFragment::class,
        MarketInstrumentType.Bonds to BondsListFragment::class,
        MarketInstrumentType.Currency to CurrencyAndMetalsListFragment::class,
        MarketInstrumentType.RepoCk to RepoCkFragment::class,
        MarketInstrumentType.Placement to PlacementListFragment::class,
        MarketInstrumentType.ETF to ETFListFragment::class,
        MarketInstrumentType.Index to IndexListFragment::class,
    )

    private val tabTitles = arrayListOf(
        marketInstrumentStringGetter.marketShares,
        marketInstrumentStringGetter.marketBonds,
        marketInstrumentStringGetter.marketCurrencyAndMetal,
        marketInstrumentStringGetter.marketPlacement,
        marketInstrumentStringGetter.marketETF,
        marketInstrumentStringGetter.marketIndex,
    )
    /**
     * Filled in init from the shared marketTypes list. It must match tabTitles in order and
     * length, because getItemCount counts titles while createFragment indexes types.
     */
    private val marketTypes = ArrayList<MarketInstrumentType>()
    /**
     * Keyed by position, holding the fragment last built for it.
     */
    private val fragmentCache = mutableMapOf<Int, Fragment>()

    init {
        marketTypes.addAll(com.solnerix.gpbkmmcore.services.marketinstrument.marketTypes)
        if (withRepoC) {
            tabTitles.add(3, "РЕПО с ЦК")
            marketTypes.add(3, MarketInstrumentType.RepoCk)
        }
    }

    override fun getItemCount() = tabTitles.size

    override fun createFragment(position: Int): Fragment {
        val type = marketTypes[position]
        // Removing the entry first means getOrPut always runs its block, so each call builds a new
        // instance and stores it under that position.
        fragmentCache.remove(position)
        return fragmentCache.getOrPut(position) {
            val fragmentClass = fragmentsByType[type] ?: error("Fragment for this type is not found")
            // The single constructor whose parameters are all optional
            val constructor = fragmentClass.constructors
                .singleOrNull { it.parameters.all(KParameter::isOptional) }
                ?: throw IllegalArgumentException("Class should have a single no-arg constructor: $fragmentClass")

            // callBy with an empty map fills each parameter from its default. A class with zero or
            // several such constructors has already thrown IllegalArgumentException above.
            constructor.callBy(emptyMap())
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so later inserts are visible to callers.
     */
    fun getTabTitles(): ArrayList<String> = tabTitles
}
