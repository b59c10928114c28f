/*
 * Shows one portfolio position as a list of details, with buy and sell buttons and menu entries
 * that lead to the instrument, its payments, an account list or a new order. The view model is
 * built from the three navigation codes and feeds the screen through observed values: position
 * rows fill the adapter and refresh the buttons, the balance flag and the trade access flag drive
 * the host's loader. The host activity supplies the loader and title listeners in onAttach, and
 * they are cleared in onDetach. The binding is built by hand in inflateBinding, and onViewCreated
 * relies on it and on the view model's instrument when it sets up the buttons.
 */
package com.dorbero.invest.ui.portfolio.positionInfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.NewOrderOperation
import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.appcompat.app.AlertDialog
import unnamed.FragmentInstrumentInfoBinding

class PositionInfoFragment :
    BaseFragment<PositionInfoViewModel, FragmentInstrumentInfoBinding>() {

    /**
     * Resolved lazily through Koin, passing ucode, ccode and scode from the navigation arguments
     * in that order.
     */
    override val viewModel by viewModel<PositionInfoViewModel> {
        parametersOf(args.ucode, args.ccode, args.scode)
    }
    private val args by navArgs<PositionInfoFragmentArgs>()
    /**
     * Created once per fragment instance, so the same adapter is reattached when the view is
     * recreated.
     */
    private val adapter = PositionInfoAdapter()

    private var titleListener: OnTitleNameInteractionListener? = null
    var loaderListener: LoaderInteractionListener? = null
    /**
     * Holds the pending ten-second loader hide so a newer one, or onDestroyView, can cancel it.
     */
    private var loaderHideJob: Job? = null

    /**
     * Returns false for every item, including after navigating.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.instrument_info -> {
                val ccode = args.ccode
                val scode = args.scode
                val action = PositionInfoFragmentDirections.actionPositionInfoDestToInstrumentDest(
                    ccode,
                    scode
                )
                // findNavController throws IllegalStateException when no NavController is found;
                // catching it turns the navigation into a no-op.
                val navController = try {
                    findNavController()
                } catch (e: IllegalStateException) {
                    null
                }
                navController?.navigate(action)
            }

            R.id.instrument_payments -> {
                val instrument = viewModel.instrument
                val secModel = instrument?.secModel
                val ucode = args.ucode
                // Without a security model both codes fall back to empty strings, and the
                // navigation still happens.
                val (ccode, scode) = secModel?.let { it.classCode to it.sec.scode} ?: ("" to "")
                val action = PositionInfoFragmentDirections.actionPositionInfoDestToCouponsAndDividends(
                    ucode, ccode, scode
                )
                findNavController().navigate(action)
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params = HashMap<String, Any>()
        params["OpeningScreen"] = "DescriptionPositionScreen"
        AppMetrica.reportEvent("PresentScreen", params)

        // Widens the toolbar title area by one menu item height per visible option. For example,
        // with an item height of 48 px, an ordinary instrument with coupons or dividends gives (2
        // + 1) * 48 = 144 px. An Mbk or no-quotes instrument without payments gives 1 * 48 = 48
        // px.
        viewModel.instrument?.run {
            val title = name
            val subtitle = subNameForToolbar
            val heightFactory = resources.getDimensionPixelSize(R.dimen.position_info_option_menu_item_height).toFloat()
            val buttonsCount = if (hasNoQuotesForWithoutMarketData() || isMbk) 1 else 2
            val totalButtonsCount = if (viewModel.hasCouponsAndDividends()) { buttonsCount + 1 } else { buttonsCount }
            val maxWidth = totalButtonsCount * heightFactory
            titleListener?.showTitleAndSubtitle(title, subtitle, true, maxWidth)
        }

        binding?.recycler?.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.setHasFixedSize(true)
            it.itemAnimator = null
            it.adapter = adapter
        }

        // Sets the buttons only for Mbk or no-quotes instruments, where they are enabled unless
        // the instrument is a metal that is not valid. In every other case they start disabled
        // here, and the positionInfos observer decides their final state.
        binding?.let {
            viewModel.instrument?.let { model ->

                val isMbk = model.isMbk

                with(it.buyButton) {
                    isEnabled = if (isMbk || model.hasNoQuotesForWithoutMarketData()) {
                        if (model.isMetal) {
                            model.isValidMetal
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                }
                with(it.sellButton) {
                    isEnabled = if (isMbk || model.hasNoQuotesForWithoutMarketData()) {
                        if (model.isMetal) {
                            model.isValidMetal
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                }
            }
        }

        // Each emission replaces the adapter's rows and re-evaluates the buttons for instruments
        // that are neither Mbk nor no-quotes.
        viewModel.positionInfos.observe(viewLifecycleOwner) { positionInfos ->

            adapter.submitData(positionInfos.toList(), viewModel.getAccountName())

            viewModel.instrument?.let {
                if (!it.isMbk && !it.hasNoQuotesForWithoutMarketData()) {
                    binding?.apply {
                        // Alpha stays 0.5 unless the instrument is traded and passes the metal
                        // check. For example, a traded metal with isValidMetal false ends with
                        // both buttons disabled at 0.5.
                        var buttonsAlpha = 0.5f
                        if (it.isTraded()) {
                            val buttonsFlag =  if (it.isMetal) {
                                it.isValidMetal
                            } else {
                                true
                            }
                            if (buttonsFlag) {
                                buttonsAlpha = 1.0f
                            }
                            sellButton.isEnabled = buttonsFlag
                            sellButton.alpha = buttonsAlpha
                            buyButton.isEnabled = buttonsFlag
                        } else {
                            sellButton.isEnabled = false
                            sellButton.alpha = 0.5f
                            buyButton.isEnabled = false
                        }
                        // Applied after both branches, so the buy button shares the sell button's
                        // alpha in each case.
                        buyButton.alpha = buttonsAlpha
                    }
                }
            }
        }

        viewModel.balanceFlag.observe(viewLifecycleOwner) { balanceFlag ->
            if (balanceFlag) {
                loaderListener?.hideLoader()
            } else {
                loaderListener?.showLoader()
                // Hide the loader after 10 seconds even if the balance never arrives
                loaderHideJob?.cancel()
                // This scope is not bound to the view lifecycle, so the job is cancelled before
                // each relaunch and in onDestroyView.
                loaderHideJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                    delay(10000L)
                    loaderListener?.hideLoader()
                }
            }
        }

        // The loader is shown on entry. It is hidden by a true balance flag, by any trade access
        // emission, or by the ten-second fallback.
        loaderListener?.showLoader()

        binding?.buyButton?.setOnClickListener(PositionInfoClickListener(this, 0))

        binding?.sellButton?.setOnClickListener(PositionInfoClickListener(this, 1))

        // Any emission hides the loader, whatever its value.
        viewModel.tradeAccessFlag.observe(viewLifecycleOwner) {
            loaderListener?.hideLoader()
        }
    }

    /**
     * Looks up each required view in turn, and missingId tracks the one currently being checked.
     * For example, if buy_button is found but sell_button is not, the exception names sell_button.
     * The root view is cast to ConstraintLayout.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_instrument_info, container, false)
        var missingId = R.id.buy_button
        val buyButton = ViewBindings.findChildViewById<Button>(view, R.id.buy_button)
        if (buyButton != null) {
            missingId = R.id.sell_button
            val sellButton = ViewBindings.findChildViewById<Button>(view, R.id.sell_button)
            if (sellButton != null) {
                missingId = R.id.recycler
                val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
                if (recycler != null) {
                    binding = FragmentInstrumentInfoBinding(view as ConstraintLayout, buyButton, sellButton, recycler)
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * Returns true only when a dialog was shown. It returns false when there is no instrument or
     * when it is neither Mbk nor without quotes. The Mbk message takes precedence when both
     * conditions hold.
     */
    fun showRestrictionDialogIfNeeded(): Boolean {
        viewModel.instrument?.run {
            val textResId = when {
                isMbk -> R.string.mbk_instrument_dialog_msg
                hasNoQuotesForWithoutMarketData() -> R.string.instrument_restriction_dialog_msg
                else -> return false
            }
            val message = this@PositionInfoFragment.getString(textResId)
            showErrorDialog(message)
            return true
        }
        return false
    }

    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(requireContext(), R.style.ErrorDialogTheme)
        builder.setTitle(R.string.position_info_restriction_dialog_title)
        builder.setMessage(message)

        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        // Dismisses the dialog, then opens the account list for this ucode with the flag true.
        builder.setPositiveButton(R.string.cross_exchange_deals_resolve_pos_btn) { dialog, _ ->
            dialog.dismiss()
            val ucode = args.ucode
            val action = PositionInfoFragmentDirections.actionPositionInfoDestToAccountListDest(
                ucode,
                true
            )
            findNavController().navigate(action)
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Either listener stays null when the host does not implement it, and every use goes through a
     * safe call.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_instrument_position, menu)
        val instrumentMenuItem = menu.findItem(R.id.instrument_info)
        // The metal check comes first, so a valid metal shows the item even if it is also Mbk or
        // has no quotes. With no instrument, every condition is false and the item stays visible.
        instrumentMenuItem.isVisible = if (viewModel.instrument?.isMetal == true) {
            viewModel.instrument?.isValidMetal ?: false
        } else if (viewModel.instrument?.hasNoQuotesForWithoutMarketData() == true) {
            false
        } else if (viewModel.instrument?.isMbk == true) {
            false
        } else {
            true
        }
        val paymentsMenuItem = menu.findItem(R.id.instrument_payments)
        paymentsMenuItem.isVisible = viewModel.hasCouponsAndDividends()
    }

    /**
     * The loader is hidden here because the observers that would hide it stop with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Hides a loader still shown for this screen and cancels the pending ten-second hide.
        loaderListener?.hideLoader()
        loaderHideJob?.cancel()
        loaderHideJob = null
    }

    /**
     * Drops the host references so the fragment does not keep the activity after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        titleListener = null
        loaderListener = null
    }

    /**
     * With no instrument, both type flags become false and publicOfferingType becomes an empty
     * string through orEmpty. Navigation is skipped if no NavController is found.
     */
    fun navigateToNewOrder(operation: NewOrderOperation) {
        val ccode = args.ccode
        val scode = args.scode
        val isIIS = viewModel.isIIS
        val isPlacement = viewModel.instrument?.instrumentType == MarketInstrumentType.Placement
        val isPublicOffering = viewModel.instrument?.instrumentType == MarketInstrumentType.PublicOffering
        val publicOfferingType = viewModel.instrument?.publicOfferingType?.code.orEmpty()
        val action = PositionInfoFragmentDirections.actionPositionInfoDestToNewOrderDest(
            operation = operation,
            ccode = ccode,
            scode = scode,
            isIIS = isIIS,
            isPlacement = isPlacement,
            isPublicOffering = isPublicOffering,
            publicOfferingType = publicOfferingType
        )
        val navController = try {
            findNavController()
        } catch (e: IllegalStateException) {
            null
        }
        navController?.navigate(action)
    }

    interface getToolBar
}
