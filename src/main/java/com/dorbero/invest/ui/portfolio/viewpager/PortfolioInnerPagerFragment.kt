/*
 * Shows one account page of the portfolio, brokerage or IIS as set by clientCodes, as a
 * RecyclerView whose sections come from a ConcatAdapter built in onViewCreated. View model
 * LiveData drives the page: isBusy and limitsUpdateState call updateEmptyState, which picks
 * between the register card, the empty-limits card or no card, and writes the per-account state
 * into the shared portfolioEventListener. Companion helpers take the fragment as an argument and
 * read its view model, tab and header service, so they need a fragment whose view model can
 * already be created. Taps arrive through the listener interfaces and end in navigation, dialogs
 * or a bottom sheet. The scroll listener and scrollRecyclerToTop share viewModel.isLoading, and
 * saveStatusListener with onResume decide whether header changes reach the host.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.account.toCurrencyType
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorbero.invest.R
import com.solnerix.basekmmcore.utils.market.SEC_CLASS_SEPARATOR
import com.dorbero.invest.di.services.account.IPortfolioEventListener
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.OffersFragmentArgs
import com.dorbero.invest.ui.portfolio.HeaderState
import com.dorbero.invest.ui.portfolio.PortfolioFragmentDirections
import com.dorbero.invest.ui.portfolio.PortfolioStates
import com.dorbero.invest.ui.portfolio.PortfolioViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackselectcurrency.OfferingBuyBackSelectCurrencyDialogFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackselectcurrency.OfferingBuyBackSelectCurrencyListener
import com.dorbero.invest.ui.portfolio.stories.StoriesDialogFragment
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.CurrencyItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioEmptyStateAdapter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioEmptyStateListener
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioInfoBannerAdapter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioInfoBannerListener
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioInstrumentAdapter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioInstrumentListener
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioMarginalStatusAdapter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioMarginalStatusListener
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioMoneyAdapter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioMoneyListener
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioShowcaseAdapter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioShowcaseListener
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.MoneyInstrumentItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioEmptyStateItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import unnamed.PortfolioInnerPagerBinding
import java.util.Collections
import kotlin.math.abs

/**
 * Implements every section listener and the buy-back currency listener, so onViewCreated can
 * register this one object as the callback of all seven adapters.
 */
class PortfolioInnerPagerFragment :
    BaseFragment<PortfolioInnerPagerViewModel, PortfolioInnerPagerBinding>(),
    PortfolioInstrumentListener, PortfolioMarginalStatusListener, PortfolioMoneyListener,
    PortfolioShowcaseListener, PortfolioInfoBannerListener, PortfolioEmptyStateListener,
    OfferingBuyBackSelectCurrencyListener {

    /**
     * Passed to the view model factory together with selectedTab; the Koin delegate resolves on
     * first access, so both must be set before viewModel is first read.
     */
    var clientCode: ClientCode? = null
    /**
     * Koin receives the parameters in the order (clientCode, selectedTab).
     */
    override val viewModel: PortfolioInnerPagerViewModel by viewModel { parametersOf(clientCode, selectedTab) }
    /**
     * Picks which open-account links are used; the code handles MOEX, SPB and OMS, and the IIS
     * branches stop early for SPB.
     */
    var selectedTab: SelectedTab = SelectedTab.MOEX
    /**
     * Its position is compared with portfolioEventListener.currentTabPosition to tell whether this
     * page is the visible one; BROKERAGE also adds the marginal status section.
     */
    var clientCodes: ClientCodes = ClientCodes.BROKERAGE
    /**
     * Set in onAttach only when the host context implements the interface; collapseHeader notifies
     * it.
     */
    private var statusInteractionListener: PortfolioStatusInteractionListener? = null
    // Holds the status listener while the brokerage page is paused
    private var savedStatusInteractionListener: PortfolioStatusInteractionListener? = null
    /**
     * Taken from the host in onAttach; updateEmptyState hides the loader through it once the page
     * may show content.
     */
    var loaderInteractionListener: LoaderInteractionListener? = null
    /**
     * When null, updateEmptyState falls back to checking whether the activity is a
     * NavigationActivity at the portfolio destination.
     */
    var tabMarketListener: TabMarketListener? = null
    /**
     * Concatenates the section adapters in the order they are added in onViewCreated, which is
     * also their on-screen order.
     */
    private var concatAdapter: ConcatAdapter? = null
    var marginalStatusAdapter: PortfolioMarginalStatusAdapter? = null
    var infoBannerAdapter: PortfolioInfoBannerAdapter? = null
    var showcaseAdapter: PortfolioShowcaseAdapter? = null
    var instrumentAdapter: PortfolioInstrumentAdapter? = null
    /**
     * A second instrument section placed right after the first, sharing the same listener.
     */
    var secondInstrumentAdapter: PortfolioInstrumentAdapter? = null
    var moneyAdapter: PortfolioMoneyAdapter? = null
    private var emptyStateAdapter: PortfolioEmptyStateAdapter? = null

    /**
     * Resolved once, on first use, through PortfolioHeaderServiceProvider; it holds the current
     * tab position, the per-tab header states and the brokerage and IIS states.
     */
    val portfolioEventListener: IPortfolioEventListener by lazy(PortfolioHeaderServiceProvider)

    /**
     * Only the brokerage page parks its listener; until the next onResume, collapseHeader still
     * updates the header map but cannot notify the host. On the IIS page the call does nothing.
     */
    fun saveStatusListener() {
        if (clientCodes == ClientCodes.BROKERAGE) {
            savedStatusInteractionListener = statusInteractionListener
            statusInteractionListener = null
        }
    }

    /**
     * Restores a parked listener if there is one; when nothing was parked the current listener
     * stays as it is.
     */
    override fun onResume() {
        super.onResume()
        savedStatusInteractionListener?.let { statusInteractionListener = it }
        savedStatusInteractionListener = null
    }
    /**
     * Forwards showcase visibility straight to the ideas service; the fragment keeps no copy.
     */
    override fun setSlidesVisible(visible: Boolean) {
        viewModel.investIdeasService.setShowcaseVisibility(visible)
    }

    companion object {
        /**
         * Adapter position 0 of the concatenated list, that is, the first item of the first
         * non-empty section.
         */
        private const val INITIAL_TAB_POSITION: Int = 0

        /**
         * Does nothing once the view is gone (binding null). The flag it checks is set by
         * rvOnScrollListener and is not reset in this class.
         */
        fun scrollRecyclerToTop(fragment: PortfolioInnerPagerFragment) {
            fragment.binding?.let { binding ->
                // Only jump back to the top while the user has not scrolled the list yet
                if (!fragment.viewModel.isLoading) {
                    binding.recyclerView.scrollToPosition(INITIAL_TAB_POSITION)
                }
            }
        }

        /**
         * Returns an empty list for a null position or a balance of zero or less. OTC and MOEX
         * money positions convert their name to a CurrencyType and ask the matching view model
         * method; any other type yields an empty list.
         */
        suspend fun getCurrencyItemsForBottomSheetDialog(
            fragment: PortfolioInnerPagerFragment,
            position: MoneyPosition?
        ): List<CurrencyItem> {
            if (position == null || position.balanceValue <= 0) return emptyList()
            return when (position.type) {
                MoneyPositionType.OTCMoney -> {
                    val currencyType = position.name.toCurrencyType()
                    fragment.viewModel.getCurrenciesForTransfer(currencyType)
                }
                MoneyPositionType.MoexMoney -> {
                    val currencyType = position.name.toCurrencyType()
                    fragment.viewModel.getCurrenciesForTransferInMoex(currencyType)
                }
                else -> {
                    emptyList()
                }
            }
        }

        /**
         * Runs only while the view model timer runs and the tab is selectable, then hides the
         * loader and picks one of three outcomes.
         */
        fun updateEmptyState(fragment: PortfolioInnerPagerFragment) {
            if (!fragment.viewModel.isTimerRunning) return
            // With a null tabMarketListener and an activity that is not a NavigationActivity, the
            // right side is false and the method returns.
            if (!(fragment.tabMarketListener?.isTabSelectable(fragment.selectedTab) ?: ((fragment.activity as? NavigationActivity)?.isPortfolioDestination == true))) return
            fragment.loaderInteractionListener?.hideLoader()

            // The left test holds when ucodeHolder is null or non-empty: null gives null != true,
            // which is true, and an empty list gives true != true, which is false. Limits must
            // also be non-null; otherwise the register card branch below runs.
            if (fragment.viewModel.ucodeHolder.value?.isEmpty() != true && !fragment.viewModel.isLimitNull()) {
                if (fragment.viewModel.isLimitEmpty()) {
                    // The empty-limits card and state are set only while this page is the current
                    // tab.
                    if (fragment.portfolioEventListener.currentTabPosition == fragment.clientCodes.position) {
                        fragment.collapseHeader(false)

                        val description = fragment.getString(R.string.empty_state_limit_description)
                        val offerUpAccount = fragment.viewModel.offerUpAccount
                        val item = PortfolioEmptyStateItem(offerUpAccount, description, 2131230950)
                        // The values 0 and 1 given to selectedPosition are the same ones
                        // onActionClicked switches on: 0 opens account opening, 1 opens support.
                        item.selectedPosition = 1
                        if (fragment.clientCodes == ClientCodes.IIS) {
                            fragment.portfolioEventListener.iisState = (PortfolioStates.IISEmptyLimits)
                        } else {
                            fragment.portfolioEventListener.brokerageState = (PortfolioStates.BrokerageEmptyLimits)
                        }

                        // statusVisible false with a non-null item makes setEmptyStateItem show
                        // exactly this card.
                        fragment.setEmptyStateItem(false, item)

                    }
                } else {
                    // Unlike the empty-limits case, the any-limits state is written even when this
                    // page is not the current tab.
                    if (fragment.clientCodes == ClientCodes.IIS) {
                        fragment.portfolioEventListener.iisState = (PortfolioStates.IISAnyLimits)
                        // Only the IIS page reports market visibility here.
                        fragment.tabMarketListener?.onMarketVisibilityChanged(true)
                    } else {
                        fragment.portfolioEventListener.brokerageState = (PortfolioStates.BrokerageAnyLimits)
                    }
                    if (fragment.clientCodes.position == fragment.portfolioEventListener.currentTabPosition) {
                        // statusVisible true makes the empty-state section empty, removing any
                        // earlier card.
                        fragment.setEmptyStateItem(statusVisible = true, null)
                        fragment.collapseHeader(true)
                    }
                }
            } else if (fragment.portfolioEventListener.currentTabPosition == fragment.clientCodes.position) {
                // Reached when there are no ucodes or the limits are null, and only on the visible
                // page.
                fragment.collapseHeader(false)

                val description = fragment.getString(R.string.empty_state_register_description)
                // IIS has no SPB link, so for that tab the method returns after the header change,
                // without setting a state or a card.
                val openAccountUrl = when (fragment.clientCodes) {
                    ClientCodes.IIS -> when (fragment.selectedTab) {
                        SelectedTab.MOEX -> fragment.viewModel.offerOpenIis
                        SelectedTab.OMS -> fragment.viewModel.offerOpenIisOms
                        else -> return
                    }
                    else -> when (fragment.selectedTab) {
                        SelectedTab.MOEX -> fragment.viewModel.investAppInfoService.settings.offerOpenAccount
                        SelectedTab.SPB -> fragment.viewModel.investAppInfoService.settings.offerOpenAccountSpb
                        SelectedTab.OMS -> fragment.viewModel.offerOpenAccountOms
                    }
                }
                if (fragment.clientCodes == ClientCodes.IIS) {
                    fragment.portfolioEventListener.iisState = (PortfolioStates.IISNullLimits)
                } else {
                    fragment.portfolioEventListener.brokerageState = (PortfolioStates.BrokerageNullLimits)
                }
                val emptyState = PortfolioEmptyStateItem(openAccountUrl, description, R.drawable.portfolio_need_register)
                // Position 0 makes the card's action lead to openAccountOpening through
                // onActionClicked.
                emptyState.selectedPosition = 0

                fragment.setEmptyStateItem(statusVisible = false, item = emptyState)
            }
        }

        /**
         * Both buttons only dismiss the dialog; nothing runs on either choice.
         */
        fun showAlertDialog(fragment: PortfolioInnerPagerFragment, message: String) {
            MaterialAlertDialogBuilder(fragment.requireContext(), 2132017499)
                .setTitle(R.string.cancel_instruction_dialog_title)
                .setMessage(message)
                .setNeutralButton(R.string.qty_dialog_cancel_btn) { _, _ -> }
                .setPositiveButton(R.string.cancel_instruction_dialog_btn_positive) { _, _ -> }
                .show()
        }

        /**
         * The title is passed as a string resource id, not a resolved string, under the key
         * "title"; the message comes from the view model.
         */
        fun showMessageScreen(fragment: PortfolioInnerPagerFragment) {
            val dataViewModel =
                fragment.viewModel.mnpNotAvailable
            fragment.findNavController().navigate(
                R.id.messageScreenFragment,
                bundleOf("message" to dataViewModel, "title" to R.string.message_portfolio_screen_title, "image_drawable_id" to 2131230950),
                null
            )
        }
    }

    override fun onMoneyActionClick() {
        // The text comes from the view model, not from resources.
        showInfoDialog(viewModel.getMoneyInfo())
    }

    override fun onTitleInfoClicked() {
        // The metal info text is read from the app settings.
        showInfoDialog(viewModel.investAppInfoService.settings.metalInfo)
    }

    /**
     * The plain cast requires the host to be a NavigationActivity, and a null navController skips
     * navigation.
     */
    override fun onMarginalStatusClick() {
        (activity as NavigationActivity).navController?.navigate(2131362543, null, null)
    }

    /**
     * Reacts only to money items on the brokerage page. It rebuilds a MoneyPosition from the
     * item's fields, marks it IIS by asking accountService about the item's ucode, and opens the
     * bottom sheet in a coroutine.
     */
    override fun onInstrumentClick(model: InstrumentItemModel) {
        if (model is MoneyInstrumentItem && clientCodes.position == ClientCodes.BROKERAGE.position) {
            // The context is taken before the coroutine starts, while the fragment is still
            // attached.
            val context = requireContext()
            val isIIS = viewModel.accountService.isIIS(model.ucode)
            val position = MoneyPosition(model.firmid, model.ucode, model.valut, model.type)
            position.accountName = model.accountName
            position.name = model.name
            position.balance = model.balance
            position.balanceValue = model.balanceValue
            position.currencyType = model.currencyType
            position.image = model.image
            position.generated = model.generated
            position.isIIS = isIIS
            // One MainStringGetter instance from the global Koin context serves as both getter
            // types.
            val currencyStringGetter: CurrencyStringGetter = GlobalContext.get().get<MainStringGetter>()
            val placeTypeStringGetter: PlaceTypeStringGetter = GlobalContext.get().get<MainStringGetter>()
            // Dispatchers.Main.immediate starts the block at once when the click already runs on
            // the main thread.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                showBottomSheetDialog(
                    context,
                    position,
                    currencyStringGetter,
                    placeTypeStringGetter
                )
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        binding = PortfolioInnerPagerBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves the field null when the context does not implement the interface, instead of
        // throwing.
        statusInteractionListener = context as? PortfolioStatusInteractionListener
        loaderInteractionListener = context as? LoaderInteractionListener
    }

    /**
     * Builds fresh adapters, registers this fragment on each, assembles them in display order,
     * attaches them with no item animator, registers the tab-change callback for this account, and
     * subscribes the observers to the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        concatAdapter = ConcatAdapter()
        infoBannerAdapter = PortfolioInfoBannerAdapter()
        marginalStatusAdapter = PortfolioMarginalStatusAdapter()
        showcaseAdapter = PortfolioShowcaseAdapter()
        instrumentAdapter = PortfolioInstrumentAdapter()
        secondInstrumentAdapter = PortfolioInstrumentAdapter()
        moneyAdapter = PortfolioMoneyAdapter()
        emptyStateAdapter = PortfolioEmptyStateAdapter()

        infoBannerAdapter?.listener = this
        marginalStatusAdapter?.listener = this
        showcaseAdapter?.listener = this
        instrumentAdapter?.listener = this
        secondInstrumentAdapter?.listener = this
        moneyAdapter?.listener = this
        emptyStateAdapter?.listener = this

        concatAdapter?.let { concat ->
            infoBannerAdapter?.let { concat.addAdapter(it) }
            // The marginal status block exists only on the brokerage page
            if (clientCodes == ClientCodes.BROKERAGE) {
                marginalStatusAdapter?.let { concat.addAdapter(it) }
            }
            showcaseAdapter?.let { concat.addAdapter(it) }
            instrumentAdapter?.let { concat.addAdapter(it) }
            secondInstrumentAdapter?.let { concat.addAdapter(it) }
            moneyAdapter?.let { concat.addAdapter(it) }
            emptyStateAdapter?.let { concat.addAdapter(it) }
        }

        binding?.recyclerView?.apply {
            adapter = concatAdapter
            itemAnimator = null
            // Clearing first keeps a recreated view from holding the same scroll listener twice.
            clearOnScrollListeners()
            addOnScrollListener(rvOnScrollListener)
        }
        // Each account page registers its own tab-change callback, wrapped around this fragment.
        if (clientCodes.position == ClientCodes.BROKERAGE.position) {
            portfolioEventListener.tabWasChangedBroker(BrokerTabChangeListener(this))
        } else {
            portfolioEventListener.tabWasChangedIIS(IisTabChangeListener(this))
        }
        // Busy changes and limit updates both rerun the same empty-state decision.
        viewModel.isBusy.observe(viewLifecycleOwner) {
            updateEmptyState(this)
        }

        viewModel.ucodeHolder.observe(viewLifecycleOwner) {
            // A new observer object wraps the fragment for each emission and is called with the
            // value.
            ClientCodeObserver(this)(it)
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            LoadingStateObserver(this)(it)
        }

        viewModel.errorState.observe(viewLifecycleOwner) {
            InfoBannerObserver(this)(it)
        }

        viewModel.showcasesState.observe(viewLifecycleOwner) {
            ShowcaseVisibilityObserver(this)(it)
        }

        viewModel.limitsUpdateState.observe(viewLifecycleOwner) {
            updateEmptyState(this)
        }
    }

    override fun onDestroyView() {
        // Removes the listener from the current RecyclerView and drops the section adapters;
        // onViewCreated builds new ones when the view returns.
        binding?.recyclerView?.removeOnScrollListener(rvOnScrollListener)
        concatAdapter = null
        marginalStatusAdapter = null
        infoBannerAdapter = null
        showcaseAdapter = null
        instrumentAdapter = null
        secondInstrumentAdapter = null
        moneyAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears the host references taken in onAttach.
        statusInteractionListener = null
        loaderInteractionListener = null
        super.onDestroy()
    }

    override fun onBannerClicked() {
        // The close handler runs in the fragment's scope rather than on the click call stack.
        scope.launch { viewModel.onInfoBannerClose() }
    }

    /**
     * Ignores anything but InstrumentItem. Checked items open the futures review, placement
     * instruments do nothing, and other instruments open their page only if the view model reports
     * access; otherwise the rights dialog appears.
     */
    override fun onInstrumentClicked(model: InstrumentItemModel) {
        if (model !is InstrumentItem) return
        if (model.isChecked) {
            findNavController().navigate(R.id.futuresReviewFragment, null, null)
        } else if (model.instrumentType != MarketInstrumentType.Placement.idx) {
            val tradeClassCode = model.ccode
            val secCode = model.scode
            if (!viewModel.hasInstrument(tradeClassCode, secCode)) {
                showErrorDialog()
            } else {
                // Sets the shared flag on PortfolioViewModel before leaving for the instrument
                // page.
                PortfolioViewModel.sendStopOnExit = false
                val direction = PortfolioFragmentDirections.toInstrumentDest(
                    ccode = tradeClassCode,
                    scode = secCode
                )

                // Any exception from navigate is caught and dropped, so a failed navigation leaves
                // the user on this page.
                try {
                    findNavController().navigate(direction)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Positions other than 0 and 1 are ignored.
     */
    override fun onActionClicked(position: Int) {
        when (position) {
            0 -> openAccountOpening()
            1 -> {
                findNavController().navigate(
                    R.id.action_portfolioInnerPagerFragment_to_portfolioSupportFragment
                )
            }
        }
    }

    /**
     * Called by the currency-selection dialog opened in onBuyBackClicked. The model must hold at
     * least two parts around SEC_CLASS_SEPARATOR: "A", separator, "B" gives offering class A and
     * security B, while a model without the separator makes codes[1] throw.
     */
    override fun onCurrencySelected(
        model: String,
        trade_class_code: String,
        uCode: String,
        trade_acc: String,
        firmID: String
    ) {
        val codes = model.split(SEC_CLASS_SEPARATOR)
        openOfferingBuyBackInfo(
            trade_class_code,
            codes[0],
            codes[1],
            uCode,
            trade_acc,
            firmID
        )
    }

    /**
     * Ideas with slides open the stories dialog at that idea; ideas without slides go to the
     * instrument page when the view model has it, else to the rights dialog.
     */
    override fun onIdeaClick(idea: InvestIdeasAnswer) {
        if (idea.slidesCount > 0) {
            val fragment = StoriesDialogFragment()
            fragment.arguments = bundleOf("StartIdeaID" to idea.ideaID)
            fragment.show(childFragmentManager, "StoriesDialog")
        } else {
            val isAvailableForInstrument = viewModel.hasInstrument(idea.classCode, idea.secCode)
            if (isAvailableForInstrument) {
                val direction = PortfolioFragmentDirections.toInstrumentDest(
                    ccode = idea.classCode,
                    scode = idea.secCode
                )
                findNavController().navigate(direction)
            } else {
                showErrorDialog()
            }
        }
    }

    /**
     * With two or more codes, the user picks a currency in a dialog that gets the sorted codes,
     * index 1 under the RUB key and index 0 under the CNY key. With zero or one code, the info
     * screen opens directly with an empty offering class code.
     */
    override fun onBuyBackClicked(model: InstrumentItemModel) {
        if (model !is InstrumentItem) return
        getCurrencies(model.scode).let { cscodes ->
            if (cscodes.size > 1) {
                val tradeClassCode = model.ccode
                val uCode = model.ucode
                val tradeAcc = model.trdAcc
                val firmID = model.firm
                val bundle = Bundle()
                bundle.putString("CSCODE_RUB", cscodes[1])
                bundle.putString("CSCODE_CNY", cscodes[0])
                bundle.putString("TRADE_CLASS_CODE", tradeClassCode)
                bundle.putString("U_CODE", uCode)
                bundle.putString("TRADE_ACC_KEY", tradeAcc)
                bundle.putString("FIRM", firmID)
                val dialogFragment = OfferingBuyBackSelectCurrencyDialogFragment()
                dialogFragment.arguments = bundle
                dialogFragment.show(
                    childFragmentManager,
                    "OBBSC_DialogFragment"
                )
            } else {
                openOfferingBuyBackInfo(
                    model.ccode,
                    "",
                    model.scode,
                    model.ucode,
                    model.trdAcc,
                    model.firm
                )
            }
        }
    }

    /**
     * Cancelable, with one button that only dismisses.
     */
    private fun showInfoDialog(message: String) {
        MaterialAlertDialogBuilder(requireContext(), R.style.GPB_Dialog_Info)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(R.string.portfolio_info_alert_cancel) { _, _ -> }
            .show()
    }

    // Collects the RUB and CNY offering codes available for the security
    private fun getCurrencies(secCode: String): List<String> {
        // Returns an empty list when the setting is null, empty, or holds a single empty entry;
        // blank entries are skipped.
        val important = mutableListOf<String>()
        val classList = viewModel.investAppInfoService.settings.classOfferList
        if (!classList.isNullOrEmpty() && !(classList.size == 1 && classList[0].isNullOrEmpty())) {
            classList.forEach {
                if (it.isNotEmpty()) {
                    val secModel: SecModel? =
                        viewModel.marketService.getSecModel(it, secCode)
                    if (secModel != null) {
                        // Each class adds at most one code, and only when its trade currency
                        // formats to the RUB or CNY name. For example, two classes that both list
                        // the security in RUB give two codes.
                        val curr: String = secModel.sec.tradeCurrency.formatCurrency()
                        if (curr == CurrencyType.RUB.name ||
                            curr == CurrencyType.CNY.name
                        ) {
                            important.add(secModel.csCode)
                        }
                    }
                }
            }
            // Natural string order makes the index-based keys in onBuyBackClicked stable from call
            // to call.
            if (important.size > 1) Collections.sort(important)
        }
        return important
    }

    /**
     * Public so both click paths and outside callers can show the access dialog.
     */
    fun showErrorDialog() {
        MaterialAlertDialogBuilder(requireContext(), 2132017499)
            .setTitle(R.string.portfolio_rights_dialog_title)
            .setMessage(R.string.portfolio_rights_dialog_message)
            .setPositiveButton(R.string.portfolio_rights_dialog_btn) { _, _ -> }
            .show()
    }

    private fun collapseHeader(withAnimation: Boolean) {
        with(portfolioEventListener) {
            // Only a TabsOnly header for the current tab is switched to Expanded and reported to
            // the host; every other state is left alone.
            val headerState = collapseStatesMap[currentTabPosition]
            if (headerState is HeaderState.TabsOnly) {
                collapseStatesMap[currentTabPosition] = HeaderState.Expanded
                statusInteractionListener?.statusVisibilityChanged(withAnimation)
            }
        }
    }

    // Remembers that the user scrolled the list
    private val rvOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Any vertical movement, up or down, sets the flag; purely horizontal scrolls do not.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (abs(dy) > 0) {
                    viewModel.isLoading = true
                }
            }
        }


    /**
     * The adapter receives a list of zero or one card: a visible status or a null item clears the
     * section.
     */
    private fun setEmptyStateItem(statusVisible: Boolean, item: PortfolioEmptyStateItem?) {
        val items = mutableListOf<PortfolioEmptyStateItem>()
        if (statusVisible.not() && item != null) {
            items.add(item)
        }
        emptyStateAdapter?.updateItems(items) {}
    }

    /**
     * Both branches pick an offer link and an account-list link by account and tab, copy them with
     * the screen title into a bundle under the OffersFragmentArgs field names, and navigate to the
     * same destination.
     */
    private fun openAccountOpening() {
        when (clientCodes) {
            ClientCodes.IIS -> {
                // As in updateEmptyState, the IIS page has no SPB links and returns without
                // navigating.
                val offerUrl = when (selectedTab) {
                    SelectedTab.MOEX -> viewModel.investAppInfoService.openIisAccountLink
                    SelectedTab.OMS -> viewModel.investAppInfoService.openIisOmsAccountLink
                    else -> return
                }
                val urlCurrentOpensList = when (selectedTab) {
                    SelectedTab.MOEX -> viewModel.investAppInfoService.settings.accountOpenIISLink
                    SelectedTab.OMS -> viewModel.investAppInfoService.settings.accountOpenIISLinkOMS
                    else -> return
                }
                val offer = OffersFragmentArgs(
                    offerTitle = getString(R.string.offers_screen_title_account_open),
                    offerLink = offerUrl,
                    accountLink = urlCurrentOpensList
                )
                val bundle = Bundle()
                bundle.putString("offerTitle", offer.offerTitle)
                bundle.putString("offerLink", offer.offerLink)
                bundle.putString("accountLink", offer.accountLink)
                findNavController().navigate(2131362645, bundle, null)
            }
            else -> {
                val offerUrl = when(selectedTab){
                    SelectedTab.MOEX -> viewModel.investAppInfoService.openAccountLink
                    SelectedTab.SPB -> viewModel.investAppInfoService.openSpbAccountLink
                    SelectedTab.OMS -> viewModel.investAppInfoService.openOmsAccountLink
                }
                val urlCurrentOpensList = when(selectedTab){
                    SelectedTab.MOEX -> viewModel.investAppInfoService.settings.accountOpenLink
                    SelectedTab.SPB -> viewModel.investAppInfoService.settings.accountOpenLinkSpb
                    SelectedTab.OMS -> viewModel.investAppInfoService.settings.accountOpenLinkOMS
                }
                val offer = OffersFragmentArgs(
                    offerTitle = getString(R.string.offers_screen_title_account_open),
                    offerLink = offerUrl,
                    accountLink = urlCurrentOpensList
                )
                val bundle = Bundle()
                bundle.putString("offerTitle", offer.offerTitle)
                bundle.putString("offerLink", offer.offerLink)
                bundle.putString("accountLink", offer.accountLink)
                findNavController().navigate(2131362645, bundle, null)
            }
        }

    }

    /**
     * Sends the six codes to the buy-back info dialog under fixed keys; offeringClassCode is empty
     * when onBuyBackClicked found fewer than two currencies.
     */
    private fun openOfferingBuyBackInfo(
        tradeClassCode: String,
        offeringClassCode: String,
        scode: String,
        ucode: String,
        trade_acc: String,
        firm: String
    ) {
        val bundle = bundleOf(
            "TRADE_CLASS_CODE" to tradeClassCode,
            "OFFERING_CLASS_CODE" to offeringClassCode,
            "SEC_CODE" to scode,
            "U_CODE" to ucode,
            "TRADE_ACC_KEY" to trade_acc,
            "FIRM" to firm
        )
        findNavController().navigate(
            R.id.offeringBuyBackInfoDialogFragment,
            bundle,
            null
        )
    }
}
