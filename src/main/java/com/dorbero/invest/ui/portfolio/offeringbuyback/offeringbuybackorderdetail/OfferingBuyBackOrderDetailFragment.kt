/*
 * Shows one buy-back order as a read-only list of parameters and lets the user cancel it or
 * replace it with a new order. The view model is built from the class code, security code and
 * order number in the fragment arguments. Its parameter flow fills the list, and its status flow
 * reports the outcome of killOrder. The pendingNewOrder flag, set before killOrder, decides
 * whether a successful kill opens the new-order screen with the old order's values or only renders
 * the Cancelled state. Loader and title listeners come from the host and are cleared in
 * onDestroyView.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.showMessageDialog
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder.OfferingBuyBackOrderFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail.OfferingBuyBackOrderDetailScreenState.Cancelled
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail.OfferingBuyBackOrderDetailScreenState.ConfirmCancel
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail.OfferingBuyBackOrderDetailScreenState.Default
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AnalyticsEvent
import unnamed.ReplaceOrderDialog
import unnamed.DecimalConverter
import unnamed.DrawableDividerDecoration
import unnamed.OfferingBuyBackOrderDetailBinding

class OfferingBuyBackOrderDetailFragment :
    BaseFragment<OfferingBuyBackOrderDetailViewModel, OfferingBuyBackOrderDetailBinding>() {

    /**
     * Null when the host does not implement the interface, so every loader call is skipped.
     */
    private var loaderListener: LoaderInteractionListener? = null
    private var titleListener: OnTitleNameInteractionListener? = null

    // Set before killing the order when it should be reopened as a new order afterwards
    private var pendingNewOrder = false

    /**
     * Missing arguments fall back to an empty class code, an empty security code and order number
     * -1.
     */
    override val viewModel: OfferingBuyBackOrderDetailViewModel by viewModel {
        parametersOf(
            requireArguments().getString("CLASS_CODE", ""),
            requireArguments().getString("SEC_CODE") ?: "",
            requireArguments().getLong("ORDER_NUMBER", -1L)
        )
    }

    /**
     * Every callback is a no-op, so the list only displays values and takes no input.
     */
    private val infoAdapter = OfferingBuyBackAdapter(object : OfferingBuyBackAdapter.Listener {
        override fun onAccountSelected(account: String) = Unit
        override fun onValueChanged(name: String, value: String) = Unit
        override fun onInfoClick(itemID: String) = Unit
        override fun onCancelClick() = Unit
        override fun onSubmitClick() = Unit
    })

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        binding?.recyclerView?.apply {
            adapter = infoAdapter
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            // The list's size does not depend on its content, so a new list does not force a full
            // relayout.
            setHasFixedSize(true)
            // getDrawable can return null, in which case the list has no dividers.
            ContextCompat.getDrawable(requireContext(), R.drawable.differentials_decoration)
                ?.let { drawableDivider ->
                    addItemDecoration(DrawableDividerDecoration(drawableDivider, null))
                }
        }

        // Each button goes through the trade-access check before its action runs.
        binding?.cancelButton?.setOnClickListener(OfferingBuyBackOrderDetailClickListener(this, 0))
        binding?.actionButton?.setOnClickListener(OfferingBuyBackOrderDetailClickListener(this, 1))
        binding?.acceptButton?.setOnClickListener(OfferingBuyBackOrderDetailClickListener(this, 2))
        // If findOrder returns null, both buttons stay visible.
        val currentOrder = viewModel.findOrder()
        // Orders in state 2 offer neither cancel nor replace
        if (currentOrder?.state == 2) {
            binding?.cancelButton?.isVisible = false
            binding?.acceptButton?.isVisible = false
        }
    }

    /**
     * No order is killed here; render only switches the screen to its confirm-cancel state and
     * updates the view model, buttons and title.
     */
    fun onCancelAccessed() {
        render(ConfirmCancel)
        AnalyticsEvent(29).send()
    }

    /**
     * pendingNewOrder is left false, so a successful kill renders Cancelled instead of opening a
     * new order. The loader is hidden again when statusFlow or tradeAccessFlow emits.
     */
    fun onActionAccessed() {
        viewModel.killOrder()
        loaderListener?.showLoader()
    }

    fun onAcceptAccessed() {
        // toBoolean is true only for "true" in any case. A missing setting defaults to true and
        // shows the dialog, while a stored "false" skips it.
        val askReplace =
            viewModel.appSettingsService.load("ASK_REPLACE")?.toBoolean() ?: true
        if (askReplace) {
            context?.let {
                // Both callbacks set the flag and kill the order, but only the second also stores
                // "false" so later replaces skip the dialog. Unlike onActionAccessed, no loader is
                // shown.
                ReplaceOrderDialog.showAcceptDialog(it, {
                    pendingNewOrder = true
                    viewModel.killOrder()
                },
                {
                    pendingNewOrder = true
                    val vm = viewModel
                    vm.killOrder()
                    vm.appSettingsService.save("ASK_REPLACE", "false")
                })
            }
        } else {
            pendingNewOrder = true
            viewModel.killOrder()
        }
    }

    override fun initFlowSubscriptions() {
        viewModel
            .paramsFlow
            .onEach { infoAdapter.submitList(it) }
            .collect(scope)

        // Any emission hides the loader, whatever its value.
        viewModel
            .tradeAccessFlow
            .onEach { loaderListener?.hideLoader() }
            .collect(scope)

        // The status is nullable, and mapNotNull drops nulls so only true (kill succeeded) or
        // false (kill failed) reach onEach.
        viewModel
            .statusFlow
            .mapNotNull { it }
            .onEach { accepted ->
                if (accepted) {
                    if (pendingNewOrder) {
                        // The flag is cleared before navigating so a later true status renders
                        // Cancelled instead of navigating again.
                        pendingNewOrder = false
                        // If the order can no longer be found, the flag is still cleared but
                        // nothing is shown, neither navigation nor Cancelled.
                        viewModel.findOrder()?.let { order ->
                            scope.launch {
                                // The class code comes from the view model's offering class code,
                                // while the depo-limit lookup below uses the security model's
                                // class code.
                                val classCode = viewModel.offeringClassCode
                                val secCode = order.scode
                                val clientCode = order.ucode
                                val model = viewModel
                                val foundOrder = model.findOrder()
                                val foundSecModel =
                                    foundOrder?.let { model.marketService.getSecModel(it.scode) }
                                // The account is looked up by the security's class code, client
                                // code and firm, and is empty when the order or its security model
                                // is missing.
                                val account = if (foundOrder != null && foundSecModel != null) {
                                    model.marketService.findDepoLimitAccount(
                                        foundSecModel.classCode,
                                        foundOrder.ucode,
                                        foundOrder.firm,
                                        true
                                    )
                                } else {
                                    ""
                                }
                                val firm = order.firm
                                val qty = order.qty
                                // The scale falls back to 2 when the security model does not
                                // resolve, and the price falls back to 0.0 when the order is gone.
                                val scale = viewModel.resolveSecModel()?.sec?.scale ?: 2
                                val price = viewModel.findOrder()
                                    ?.let { DecimalConverter.fromScaled(it.price, scale) } ?: 0.0
                                OfferingBuyBackOrderFragment.navigateTo(
                                    this@OfferingBuyBackOrderDetailFragment,
                                    classCode,
                                    secCode,
                                    clientCode,
                                    account,
                                    firm,
                                    qty,
                                    price
                                )
                            }
                        }
                    } else {
                        render(Cancelled)
                    }
                } else {
                    requireContext().showMessageDialog(
                        getString(R.string.offerings_buyback_result_failure_cancel)
                    ) {
                        // Both calls run once the dialog is dismissed: popBackStack removes this
                        // screen, then navigateUp goes up from the one beneath it.
                        findNavController().popBackStack()
                        findNavController().navigateUp()
                    }
                }
                // Runs after both success and failure, so the loader started by onActionAccessed
                // is always hidden.
                loaderListener?.hideLoader()
            }
            .collect(scope)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // Passing false keeps the layout unattached; the container only supplies layout
        // parameters.
        binding = OfferingBuyBackOrderDetailBinding.inflate(inflater, container, false)
    }

    /**
     * Stores the state in the view model first, then changes the list only for Cancelled, then
     * sets visibility, button text and title from the state.
     */
    private fun render(state: OfferingBuyBackOrderDetailScreenState) {
        val model = viewModel
        model.screenState = state
        when (state) {
            is Cancelled -> model.offeringBuyBackOrderDetailGenerator.run {
                // The list is rebuilt only when both params and secModel are present; otherwise
                // the old items stay.
                params?.let { current ->
                    secModel?.let { sec ->
                        current.copy(status = 2).let {
                            // params is replaced with the status-2 copy, so later reads of the
                            // generator see the cancelled status.
                            params = it
                            buildItems(sec, it)
                        }
                    }
                }
            }

            else -> {}
        }
        binding?.run {
            contentLayout.isVisible = state.isInputEnabled
            actionButton.isVisible = state.isButtonVisible
            actionButton.text = state.buttonText
        }
        updateScreen(state)
    }

    /**
     * Default uses the security's name and ISIN as title and subtitle, or blanks if the security
     * model is unresolved. Every other state shows its own title.
     */
    private fun updateScreen(state: OfferingBuyBackOrderDetailScreenState) {
        when (state) {
            is Default -> {
                val secModel = viewModel.resolveSecModel()
                val (name, isin) = secModel?.sec?.run { sname to isin } ?: ("" to "")
                titleListener?.run { showTitleAndSubtitle(name, isin) }
            }

            else -> titleListener?.showTitle(state.title, false, 0f)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null for a host without the interface instead of throwing.
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Listeners are cleared in onDestroyView, so they are taken from the host again here.
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
        // The title is reset to Default each time the view is created, whatever screenState the
        // view model holds.
        updateScreen(Default)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Once the view is gone, no loader or title calls reach the host until onCreateView takes
        // the listeners again.
        loaderListener = null
        titleListener = null
        super.onDestroyView()
    }

    companion object
}
