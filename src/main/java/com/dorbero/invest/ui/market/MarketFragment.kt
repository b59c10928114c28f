/*
 * Hosts the market screen: a ViewPager2 of instrument lists with matching tabs, a search menu item
 * and a reconnect handler. onViewCreated builds the pager through setupViewPager, which creates a
 * MarketPagerAdapter and binds the tabs to it. isSearchEnabled is the shared flag: it is passed to
 * the adapter as withRepoC and read by the page callback to decide where the menu shows. When the
 * view model first reports no RepoC, the pager is built without that tab and rebuilt once
 * bookState emits true. Reconnect events send the activity back home while this screen is current.
 */
package com.dorbero.invest.ui.market

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import com.google.android.material.tabs.TabLayoutMediator
import com.dorbero.invest.R
import com.dorbero.invest.databinding.FragmentMarketBinding
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.base.BaseFragment
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.MergedCompanion

class MarketFragment :
    BaseFragment<MarketViewModel, FragmentMarketBinding>() {

    override val viewModel: MarketViewModel by viewModel()

    /**
     * Tells whether the adapter was built with the extra RepoC tab, which shifts the page
     * positions read by onPageChangeCallback.
     */
    private var isSearchEnabled = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = findNavController()
        val showMarkerDest = navController.currentDestination
        // The action belongs to marketDest, and the navigation library rejects an action id the
        // current destination does not own. Returning true consumes every item, whether or not
        // navigation happened.
        if (showMarkerDest?.id == R.id.marketDest) {
            navController.navigate(R.id.action_showMarketInstrument_to_searchInstrument, null, null)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        binding?.tabs?.let { tabs ->
            tabs.post {
                tabs.requestLayout()
            }
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MergedCompanion(19).execute()
        isSearchEnabled = viewModel.isRepoCAvailable
        setupViewPager()

        // Without RepoC at start, a true bookState rebuilds the pager and inserts the RepoC tab at
        // position 3; false values leave it unchanged.
        if (!viewModel.isRepoCAvailable) {
            viewModel.bookState.observe(viewLifecycleOwner) {
                if (it) {
                    isSearchEnabled = true
                    setupViewPager()
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentMarketBinding.inflate(inflater, container, false)
    }

    override fun initFlowSubscriptions() {
        get<AppEventFlow>().onBehaviour(AppEvents.ConnectionStatusEvent::class)?.onEach {
            // Only the Reconnect state acts; other connection states pass through, and collection
            // runs in the base fragment's scope.
            if (it.state == AppEvents.ConnectionState.Reconnect) {
                val navController = findNavController()
                val currentDestination = navController.currentDestination
                // The reset happens only while the market screen is the current destination, not
                // when another screen is on top of it.
                if (currentDestination?.id == R.id.marketDest) {
                    (activity as NavigationActivity).resetToHome()
                }
            }
        }?.collect(scope)
    }

    private fun setupViewPager() {
        val adapter = MarketPagerAdapter(
            this,
            isSearchEnabled,
            get<MainStringGetter>() as MarketInstrumentStringGetter
        )
        binding?.let {
            it.tabs.apply {
                removeAllTabs()

                // Only the first tab added is selected, because tabCount is still zero at that
                // point.
                adapter.getTabTitles().forEach { title ->
                    addTab(newTab().apply {
                        text = title
                    }, tabCount == 0)
                }

                it.pager.adapter = adapter
                // The mediator links tab selection with pager position and sets each tab's text
                // from the adapter's title list.
                TabLayoutMediator(this, it.pager) { tab, position ->
                    tab.text = adapter.getTabTitles()[position]
                }.attach()
                it.pager.registerOnPageChangeCallback(onPageChangeCallback)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
    }

    override fun onDestroyView() {
        binding?.let {
            // Unregistered before super.onDestroyView, while the pager is still reachable through
            // binding.
            it.pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        }
        super.onDestroyView()
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Hides the options menu on two pages. By the adapter's title order with RepoC, the pages
        // are shares 0, bonds 1, currency 2, RepoC 3, placement 4, so 2 and 4 are currency and
        // placement. Without it, placement moves to 3, hence 2 and 3.
        override fun onPageSelected(position: Int) = setHasOptionsMenu(
            if (isSearchEnabled) {
                position != 2 && position != 4
            } else {
                position != 2 && position != 3
            }
        )
    }
}
