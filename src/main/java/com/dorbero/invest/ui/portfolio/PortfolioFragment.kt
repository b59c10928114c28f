/*
 * Hosts a non-swipeable ViewPager2 with one portfolio page per client code emitted by the view
 * model's book flow. Each page selection updates a lifetime property, the status listener, the
 * portfolio header service and the activity's portfolio state. The activity-scoped HeaderViewModel
 * drives it from outside: its selectedTab flow moves the pager, and its refreshEvents flow opens
 * order history or market orders. loaderListener is taken from the host context in onAttach and
 * onStart and cleared in onStop. statusListener lives from onAttach to onDetach, and the page
 * callback and adapter live from onViewCreated to onDestroyView.
 */
package com.dorbero.invest.ui.portfolio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.dorbero.invest.R
import com.dorbero.invest.di.services.LifetimeProperty
import com.dorbero.invest.di.services.account.IPortfolioEventListener
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.header.HeaderViewModel
import com.dorbero.invest.ui.header.PortfolioHeaderEvent
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioOuterPagerAdapter
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioStatusInteractionListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import unnamed.FragmentPortfolioBinding
import unnamed.NavigateToTabRunnable
import unnamed.setVisible

class PortfolioFragment : BaseFragment<PortfolioViewModel, FragmentPortfolioBinding>() {
    @JvmField
    var statusListener: PortfolioStatusInteractionListener? = null

    @JvmField
    var loaderListener: LoaderInteractionListener? = null

    override val viewModel: PortfolioViewModel by viewModel()
    /**
     * Taken from the activity's store, so this fragment and the header share one selectedTab and
     * one refreshEvents stream.
     */
    private val headerViewModel: HeaderViewModel by lazy {
        requireActivity().getViewModel<HeaderViewModel>()
    }
    /**
     * Keeps the last selected page index, starting at defaultTab 0; OnOrderClicked reads it to
     * choose the ClientCodes entry.
     */
    private val tabPosition by lazy {
        LifetimeProperty("PortfolioFragment", "tabPosition", defaultTab)
    }
    /**
     * Resolved from the global Koin container as IPortfolioHeaderService, but used here only
     * through IPortfolioEventListener.
     */
    private val portfolioEventListener: IPortfolioEventListener by lazy {
        GlobalContext.get().get<IPortfolioHeaderService>()
    }
    private val onPageChangeCallback: OnPageChangeCallback =
        object : OnPageChangeCallback() {
            // Fires for programmatic setCurrentItem calls too, since swiping is disabled; these
            // come from the book collector and NavigateToTabRunnable.
            override fun onPageSelected(position: Int) {
                tabPosition.value = position
                statusListener?.apply {
                    ClientCodes.BROKERAGE.position
                    onPortfolioTabChanged()
                }
                navigateToTab(this@PortfolioFragment, position)
            }
        }

    /**
     * Takes loaderListener again, because onStop clears it.
     */
    override fun onStart() {
        super.onStart()
        loaderListener = context as? LoaderInteractionListener
        loaderListener?.hideLoader()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The loader stays visible until book emits; the collector below hides it.
        loaderListener?.showLoader()
        (activity as NavigationActivity).toolbar?.setVisible(false)
        binding?.viewPager?.apply {
            registerOnPageChangeCallback(onPageChangeCallback)
            // Keeps two pages on each side of the current one alive; with user input off, pages
            // change only through setCurrentItem.
            offscreenPageLimit = 2
            isUserInputEnabled = false
        }
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.book.collect { clientCodes ->
                    loaderListener?.hideLoader()
                    binding?.viewPager?.apply {
                        // Each emission builds a new adapter; a null list gives an adapter with no
                        // pages.
                        adapter = PortfolioOuterPagerAdapter(this@PortfolioFragment).apply {
                            this.clientCodes.addAll(clientCodes.orEmpty())
                        }
                    }
                    // Selects the header's tab again on the new adapter, which calls
                    // onPageSelected and syncs the activity state.
                    binding?.viewPager?.setCurrentItem(headerViewModel.selectedTab.value.index, true)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentPortfolioBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Collects only while STARTED and restarts on each start, so the current tab is applied
        // again after returning.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Posting runs the tab change on a later turn of the pager's message queue;
                    // with no binding nothing is posted.
                    headerViewModel.selectedTab.collect { selectedTab ->
                        binding?.viewPager?.post(NavigateToTabRunnable(this@PortfolioFragment, selectedTab))
                    }
                }
            }
        }
        loaderListener = context as? LoaderInteractionListener
        statusListener = context as? PortfolioStatusInteractionListener
        lifecycleScope.launchWhenStarted {
            launch {
                headerViewModel.refreshEvents.collect { event ->
                    when (event) {
                        is PortfolioHeaderEvent.OnHistoryClicked -> {
                            val directions =
                                PortfolioFragmentDirections.actionNavPortfolioToNavOrderHistory()
                            try {
                                findNavController().navigate(
                                    directions,
                                    null
                                )
                            } catch (ignored: Exception) {
                            }
                        }
                        is PortfolioHeaderEvent.OnOrderClicked -> {
                            // Every client code in the event is reduced to its ucode string and
                            // passed as an array under UCODE_LIST_KEY.
                            val clientCodesUin: List<String> = event.clientCodes.map { it.ucode }
                            // The position indexes ClientCodes.entries in declaration order, so it
                            // must be below the entry count; with no stored position the click
                            // does nothing.
                            tabPosition.value?.let { position ->
                                val clientCodeName = ClientCodes.entries[position]
                                val arguments = Bundle(0)
                                arguments.putStringArray("UCODE_LIST_KEY", clientCodesUin.toTypedArray())
                                arguments.putSerializable("CC_NAME_KEY", clientCodeName)
                                findNavController().navigate(
                                    R.id.action_nav_portfolio_to_nav_market_orders,
                                    arguments,
                                    null
                                )
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun onStop() {
        // Cleared before stopping, so no loader calls reach the host while stopped; onStart sets
        // it again.
        loaderListener = null
        super.onStop()
    }

    override fun onDestroyView() {
        // Removing the callback and adapter stops the pager from reaching this fragment or its
        // pages after the view is gone.
        binding?.viewPager?.apply {
            unregisterOnPageChangeCallback(onPageChangeCallback)
            adapter = null
        }
        // onStop runs before this and clears loaderListener, so this call only acts when that
        // clearing has not happened.
        loaderListener?.hideLoader()
        super.onDestroyView()
    }

    override fun onDetach() {
        statusListener = null
        super.onDetach()
    }

    companion object {
        private const val defaultTab: Int = 0

        /**
         * Always records the position on the header service; only BROKERAGE and IIS positions also
         * push their state to NavigationActivity, and any other position changes nothing there.
         */
        fun navigateToTab(fragment: PortfolioFragment, position: Int) {
            fragment.portfolioEventListener.currentTabPosition = position
            when(position) {
                ClientCodes.BROKERAGE.position -> {
                    (fragment.activity as NavigationActivity).setPortfolioState(fragment.portfolioEventListener.brokerageState)
                }
                ClientCodes.IIS.position -> {
                    (fragment.activity as NavigationActivity).setPortfolioState(fragment.portfolioEventListener.iisState)
                }
            }
        }
    }
}
