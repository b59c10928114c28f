/*
 * Builds one PortfolioInnerPagerFragment per ViewPager2 page, handing each the same client code,
 * client codes and tab listener, and picking the SelectedTab it shows from its position.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.ClientCodes

class PortfolioInnerPagerAdapter(
    fragment: Fragment,
    val clientCode: ClientCode?,
    val pageCount: Int,
    val clientCodeName: ClientCodes,
    val tabListener: TabMarketListener
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pageCount

    override fun createFragment(position: Int): Fragment {
        val pagerFragment = PortfolioInnerPagerFragment()

        pagerFragment.clientCode = clientCode
        pagerFragment.clientCodes = clientCodeName
        // With fewer than three pages the second page shows the third tab
        pagerFragment.selectedTab = if (pageCount < 3) {
            when (position) {
                0 -> SelectedTab.values()[position]
                // With two pages, position 1 gets SelectedTab index 2, so index 1 is skipped, and
                // SelectedTab must have at least three values.
                1 -> SelectedTab.values()[position + 1]
                else -> SelectedTab.values()[position]
            }
        } else {
            // Position maps straight to a SelectedTab index here, so pageCount must not exceed
            // SelectedTab's value count.
            SelectedTab.values()[position]
        }
        pagerFragment.tabMarketListener = tabListener

        return pagerFragment
    }
}
