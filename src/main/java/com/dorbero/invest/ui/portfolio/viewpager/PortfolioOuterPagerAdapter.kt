/*
 * Builds one page per PortfolioTab entry for the outer portfolio pager. Page 1 becomes an IIS host
 * when more than one IIS client code exists; otherwise it is a single portfolio page bound to the
 * first IIS code. Every other page is bound to the first broker code.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.dorbero.invest.ui.header.PortfolioTab
import com.dorbero.invest.ui.portfolio.PortfolioFragment
import com.dorbero.invest.ui.portfolio.iis.IisHostFragment

class PortfolioOuterPagerAdapter(fragment: PortfolioFragment) : FragmentStateAdapter(fragment) {
    /**
     * Read only inside createFragment; if no code of the wanted type is present, the page gets a
     * null clientCode.
     */
    val clientCodes = mutableListOf<ClientCode>()

    override fun getItemCount() = PortfolioTab.entries.size

    override fun createFragment(position: Int): Fragment {
        val singlePortfolioFragment = when (position) {
            1 -> {
                val iisClientCodes = clientCodes.filter { it.type == ClientCode.Type.IIS }
                if (iisClientCodes.size > 1) {
                    IisHostFragment()
                } else {
                    PortfolioOuterPagerFragment().apply {
                        this.clientCodes = ClientCodes.entries[position]
                        clientCode = this@PortfolioOuterPagerAdapter.clientCodes.firstOrNull { it.type == ClientCode.Type.IIS }
                    }
                }
            }
            else -> {
                PortfolioOuterPagerFragment().apply {
                    // Indexed by page position, so ClientCodes needs at least as many entries as
                    // PortfolioTab has.
                    this.clientCodes = ClientCodes.entries[position]
                    clientCode = this@PortfolioOuterPagerAdapter.clientCodes.firstOrNull { it.type == ClientCode.Type.BROKER }
                }
            }
        }

        return singlePortfolioFragment
    }
}
