/*
 * Hosts the portfolio tab strip and a ViewPager2 of inner portfolio pages. In onViewCreated it
 * reads an optional client code from the arguments and calls setupTabs. setupTabs builds tabs from
 * a string array, creates a PortfolioInnerPagerAdapter sized to the tab count and links the two
 * with a TabLayoutMediator; it runs again whenever the view model's mssbpData emits. Each page
 * change selects the matching tab and makes the account service fire depo and money positions.
 * Each tab selection stores a SelectedTab in the view model, which isTabSelectable then compares
 * against.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.header.HeaderViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AndroidUtils
import unnamed.PortfolioOuterPagerBinding
import unnamed.PortfolioTabConfigurator
import unnamed.setVisible

class PortfolioOuterPagerFragment :
    BaseFragment<PortfolioOuterPagerViewModel, PortfolioOuterPagerBinding>(),
    TabMarketListener {

    companion object {
        const val UCODE_KEY = "UCODE_KEY"
        const val CLIENT_TYPE_KEY = "CLIENT_TYPE_KEY"

        private const val ZERO_INDEX = 0

    }

    /**
     * Read when viewModel is first created, through parametersOf, and on every setupTabs call. A
     * change made after the view model exists does not reach the view model.
     */
    var clientCodes: ClientCodes = ClientCodes.BROKERAGE
    /**
     * Set in onViewCreated only when both the ucode and the type can be read from the arguments;
     * otherwise it stays as it was.
     */
    var clientCode: ClientCode? = null
    private var pagerAdapter: PortfolioInnerPagerAdapter? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Tab count after the last rebuild. -1 forces a mismatch on the first run. It is compared with
     * tabNames.size, so when fewer tabs than names were added (non-brokerage), every call rebuilds
     * the tabs.
     */
    private var lastTabCount: Int = -1
    var tabNames: ArrayList<String> = ArrayList()

    /**
     * Resolved from the activity, so this is the activity-scoped instance shared with the
     * activity's other fragments.
     */
    private val headerViewModel: HeaderViewModel by lazy {
        requireActivity().getViewModel<HeaderViewModel>()
    }

    override fun onResume() {
        super.onResume()
        // Publishes this fragment's client code as the current portfolio, as a one-element list;
        // the header is left untouched when no code was parsed.
        clientCode?.let { headerViewModel.setCurrentPortfolio(listOf(it)) }
        // Posted so that the tab strip is shown again after the pending layout pass.
        binding?.tabLayout?.post { onMarketVisibilityChanged(isVisible = true) }
    }

    override val viewModel: PortfolioOuterPagerViewModel by viewModel {
        parametersOf(clientCodes)
    }

    override fun onMarketVisibilityChanged(isVisible: Boolean) {
        // Implements TabMarketListener; the inner pages receive this fragment as tabListener and
        // can show or hide the tab strip through it.
        binding?.tabLayout?.setVisible(isVisible, true)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = PortfolioOuterPagerBinding.inflate(inflater, container, false)
    }

    /**
     * True only for the tab last recorded by tabSelectedListener.
     */
    override fun isTabSelectable(tab: SelectedTab) = viewModel.selectedTab == tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // Either key starts parsing, but a client code is built only if both values come back
            // non-null.
            if (it.containsKey(UCODE_KEY) || it.containsKey(CLIENT_TYPE_KEY)) {
                val clientUcode = it.getString(UCODE_KEY)
                val clientType =
                    if (Build.VERSION.SDK_INT
                        >= Build.VERSION_CODES.TIRAMISU
                    ) {
                        // From API 33 the typed overload is used; older versions use the untyped
                        // call with a safe cast, so a value of the wrong type yields null.
                        it.getSerializable(
                            CLIENT_TYPE_KEY,
                            ClientCode.Type::class.java
                        )
                    } else {
                        it.getSerializable(CLIENT_TYPE_KEY) as? ClientCode.Type
                    }
                if (clientUcode != null && clientType != null) {
                    clientCode = ClientCode(clientUcode, clientType)
                }
            }
        }

        // The first call uses the cached flag, which is false until the view model's collection
        // updates it. If mssbpData already holds a value, observe delivers it at once, so
        // setupTabs may run twice in a row.
        setupTabs(viewModel.mssbpAvailable)
        viewModel.mssbpData.observe(viewLifecycleOwner, ::setupTabs)
    }

    private fun setupTabs(isMssbpAvailable: Boolean) {
        // IIS accounts start with the tab strip hidden; the post further down shows it again.
        if (clientCodes == ClientCodes.IIS) onMarketVisibilityChanged(isVisible = false)
        binding?.let { inBinding ->
            inBinding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)

            // Re-read on every call so that the spbex removal below never accumulates across
            // calls.
            tabNames = resources.getStringArray(R.array.portfolio_tabs)
                .toCollection(ArrayList())

            tabNames.apply {
                // Removes the entry whose text equals the spbex string. For example, a three-name
                // array shrinks to two names when MSSBP is unavailable.
                if (!isMssbpAvailable) remove(AndroidUtils.getStringRes(R.string.spbex, this@PortfolioOuterPagerFragment))
            }
            // Existing tabs are kept unless the layout is empty or the name count differs from the
            // last rebuild.
            if (inBinding.tabLayout.tabCount <= 0 || lastTabCount != tabNames.size) {
                inBinding.tabLayout.removeAllTabs()
                tabNames.onEachIndexed { index, tabName ->
                    // brokerage accounts get every tab, the others only the first one
                    if (clientCodes == ClientCodes.BROKERAGE || index == 0) {
                        val tab = inBinding.tabLayout.newTab()
                        tab.setText(tabName)
                        inBinding.tabLayout.addTab(tab)
                        inBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED)
                    } else if (clientCodes == ClientCodes.IIS) {
                        inBinding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                    }
                }
                lastTabCount = inBinding.tabLayout.tabCount
            }
        }

        binding?.let { inBinding ->
            inBinding.viewPager.unregisterOnPageChangeCallback(viewPagerCallback)

            // A new adapter is built on every call, with pageCount equal to the tabs actually
            // added, so pages and tabs match one-to-one for the mediator.
            pagerAdapter = PortfolioInnerPagerAdapter(
                fragment = this,
                clientCode = clientCode,
                pageCount = inBinding.tabLayout.tabCount,
                clientCodeName = clientCodes,
                tabListener = this@PortfolioOuterPagerFragment
            )

            // A limit equal to the tab count keeps every page alive when it scrolls offscreen.
            inBinding.viewPager.setOffscreenPageLimit(inBinding.tabLayout.tabCount)
            inBinding.viewPager.adapter = pagerAdapter
            // The old mediator is detached first so that only one mediator drives this tab layout
            // and pager.
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(inBinding.tabLayout, inBinding.viewPager, PortfolioTabConfigurator(this))
                .also { it.attach() }
            binding?.tabLayout?.post { onMarketVisibilityChanged(isVisible = true) }

            // Re-added only after being removed at the start, so repeated calls do not stack
            // listeners.
            inBinding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
            inBinding.viewPager.registerOnPageChangeCallback(viewPagerCallback)
        }
    }

    private val viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding?.let {
                it.tabLayout.selectTab(it.tabLayout.getTabAt(position), true)
            }
            // Every page change triggers both position streams again.
            viewModel.accountService.fireDepoPositions()
            viewModel.accountService.fireMoneyPositions()
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Positions depend on whether the SPB tab exists: with it 0/1/2 map to MOEX/SPB/OMS,
            // without it 0/1 map to MOEX/OMS. A null value takes the second branch. Any other
            // position returns early and leaves selectedTab unchanged.
            viewModel.selectedTab = if (viewModel.mssbpData.value == true) {
                when (tab?.position) {
                    0 -> SelectedTab.MOEX
                    1 -> SelectedTab.SPB
                    2 -> SelectedTab.OMS
                    else -> return
                }
            } else {
                when (tab?.position) {
                    ZERO_INDEX -> SelectedTab.MOEX
                    1 -> SelectedTab.OMS
                    else -> return
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // do nothing
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // do nothing
        }
    }

    /**
     * Clears the callbacks, mediator and adapter before the view goes away, mirroring what
     * setupTabs installs.
     */
    override fun onDestroyView() {
        binding?.let {
            it.viewPager.unregisterOnPageChangeCallback(viewPagerCallback)
        }

        binding?.let {
            it.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        }
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        pagerAdapter = null
        super.onDestroyView()
    }
}
