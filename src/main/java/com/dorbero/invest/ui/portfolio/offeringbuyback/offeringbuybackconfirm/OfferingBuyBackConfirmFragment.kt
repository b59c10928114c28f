/*
 * Shows a read-only summary of a buy-back offer and sends it when the user confirms. Arguments
 * from the fragment's bundle are passed to the Koin-built view model, which emits the rows for the
 * list and, after sendOffer, an order result. On an error result the fragment re-enables the
 * button and shows a dialog; on success it moves to the success screen. The host activity, when it
 * implements LoaderInteractionListener, is held between onAttach and onDetach so the loader can be
 * hidden once a result arrives.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.showMessageDialog
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmParams
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.DrawableDividerDecoration
import unnamed.OfferingBuyBackConfirmBinding
import unnamed.showMessage

class OfferingBuyBackConfirmFragment : BaseFragment<OfferingBuyBackConfirmViewModel, OfferingBuyBackConfirmBinding>() {

    override val viewModel: OfferingBuyBackConfirmViewModel by viewModel {
        // Koin matches these parameters by position, so the class code, the sec code and the
        // params object must stay in this order. A missing argument becomes an empty string rather
        // than null.
        parametersOf(
            requireArguments().getString("CLASS_CODE_KEY", ""),
            requireArguments().getString("SEC_CODE_KEY") ?: "",
            OfferingBuyBackConfirmParams(
                accountName = requireArguments().getString("ACCOUNT_NAME_KEY") ?: "",
                clientCode = requireArguments().getString("CLIENT_CODE_KEY") ?: "",
                tradeAcc = requireArguments().getString("TRADE_ACC_KEY") ?: "",
                qty = requireArguments().getString("QTY_KEY") ?: "",
                price = requireArguments().getString("PRICE_KEY") ?: "",
                sum = requireArguments().getString("SUM_KEY") ?: "",
                commission = requireArguments().getString("COMMISSION_KEY") ?: "",
                volume = requireArguments().getString("VOLUME_KEY") ?: "",
            )
        )
    }

    /**
     * Every listener callback does nothing, so the list only displays rows and taps on them have
     * no effect here.
     */
    private val infoAdapter = OfferingBuyBackAdapter(object : OfferingBuyBackAdapter.Listener {
        override fun onInfoClick(itemID: String) = Unit
        override fun onSubmitClick() = Unit
        override fun onCancelClick() = Unit
        override fun onValueChanged(name: String, value: String) = Unit
        override fun onAccountSelected(accountName: String) = Unit
    })

    var loaderListener: LoaderInteractionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.recyclerView?.apply {
            adapter = infoAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            // The divider is added only when the drawable resolves; otherwise the rows are shown
            // with no separators.
            ContextCompat.getDrawable(requireContext(), R.drawable.mutual_fund_divider)?.let {
                addItemDecoration(DrawableDividerDecoration(it, null))
            }
        }
        binding?.submitButton?.let {
            it.text = "Подтвердить"
            it.setOnClickListener { button ->
                viewModel.sendOffer()
                // Disabled after every tap, so a second tap cannot submit again.
                button.isEnabled = false
            }
        }
    }

    override fun initFlowSubscriptions() {
        viewModel.pendingItems
            .onEach(infoAdapter::submitList)
            .collect(scope)
        // mapNotNull drops null emissions, so only real results reach the when below.
        viewModel.orderResultFlow.mapNotNull { it }.onEach { result ->
            when (result) {
                is OfferingBuyBackOrderResult.Error -> {
                    val message = result.error
                    // Turning the button back on lets the user send again after a failure, undoing
                    // the disable done on tap.
                    binding?.submitButton?.isEnabled = true
                    requireContext().showMessageDialog(message) {
                        // Closing the dialog pops this screen and then navigates up once more.
                        findNavController().popBackStack()
                        findNavController().navigateUp()
                    }
                    loaderListener?.hideLoader()
                }
                is OfferingBuyBackOrderResult.Success -> {
                    val message = result.text
                    // The loader is hidden in both branches; here it happens before the app leaves
                    // for the success screen.
                    loaderListener?.hideLoader()
                    // The app moves to the success screen first. The message is then shown only if
                    // it is non-empty and isKnur accepts the resolved security for the
                    // current account code.
                    findNavController().navigate(R.id.offeringBuyBackSuccessFragment, null, null)
                    if (message.isNotEmpty()) {
                        // If no security model is resolved for these codes, the message is not
                        // shown.
                        val secModel = viewModel.offeringBuyBackConfirmGenerator.resolveSecModel(viewModel.offeringClassCode, viewModel.secCode)
                        val clientCode = viewModel.offeringBuyBackConfirmGenerator.initialParams.clientCode
                        if (secModel != null && viewModel.investSettings.isKnur(secModel, clientCode)) {
                            context?.showMessage(message, true, null)
                        }
                    }
                }
            }
        }.collect(scope)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = OfferingBuyBackConfirmBinding.inflate(inflater, container)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves loaderListener null when the host does not implement the interface,
        // and the hideLoader calls then do nothing.
        loaderListener = context as? LoaderInteractionListener
    }

    override fun onDetach() {
        // Cleared before super so the fragment keeps no reference to the detached host.
        loaderListener = null
        super.onDetach()
    }

    companion object
}
