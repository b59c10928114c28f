/*
 * Shows the withdrawal screen: a JavaScript-enabled WebView loads moneyOutInfo, and one of two
 * view groups shows either a continue button or a not-available message, depending on
 * mnpAvailable. onStart asks the transport for an instruction note. onViewCreated either sets the
 * MNP block at once or starts the view model's timer and waits for mnpEvent. Loader calls go to
 * the host context only when it implements LoaderInteractionListener.
 */
package com.dorbero.invest.ui.more.withdrawal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteClientData
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.HtmlInjectingWebViewClient
import unnamed.ProgressIndicator
import unnamed.WithdrawalBinding
import unnamed.setGone
import unnamed.setVisible

class WithdrawalFragment : BaseFragment<WithdrawalViewModel, WithdrawalBinding>() {

    override val viewModel: WithdrawalViewModel by viewModel<WithdrawalViewModel>()
    var loaderListener: LoaderInteractionListener? = null

    override fun onStart() {
        super.onStart()

        // Requests the instruction note for the first currency of the first place type that has one.
        val model = viewModel
        // The body always ends in break, so at most one place type is looked at. An empty currency
        // list makes continue skip every type and nothing is sent. Otherwise only the first type
        // is tried, and a null sec model means no request.
        for (type in PlaceType.entries(model.placeTypeStringGetter)) {
            val currency = Currency.entries(model.currencyStringGetter).firstOrNull() ?: continue
            val secModel = model.instructionService.getSecModel(type, currency, false)
            if (secModel != null) {
                model.transport.send(AskInstrNoteClientData(model.brokerageUcode, secModel.classCode))
            }
            break
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding?.run {
            webviewWithdrawal.settings.javaScriptEnabled = true

            val client = HtmlInjectingWebViewClient()
            webviewWithdrawal.webViewClient = client
            webviewWithdrawal.loadUrl(viewModel.moneyOutInfo)

            buttonMnpOpened.setOnClickListener {
                loaderListener?.showLoader()
                // Removing the old observers first keeps one observer per LiveData across repeated
                // taps, so one result does not navigate twice.
                viewModel.recipientResult.removeObservers(viewLifecycleOwner)
                viewModel.tradeAccessAllowed.removeObservers(viewLifecycleOwner)
                // Navigation is handed to onTradeAccess as a block. The result is destructured
                // into a recipient and a money value: money.name becomes the position type, and a
                // null recipient gives an empty bIC.
                viewModel.recipientResult.observe(viewLifecycleOwner) { result ->
                    viewModel.tradeAccessService.onTradeAccess("WithdrawalViewModel") {
                        val (recipient, money) = result
                        val moneyPositionType = money.name
                        val bIC = recipient?.recValCode ?: ""
                        val uCode = viewModel.brokerageUcode
                        findNavController().navigate(
                            WithdrawalFragmentDirections.actionWithdrawalDestToWithdrawalMoneyDest2(
                                uCode, moneyPositionType, bIC
                            )
                        )
                    }
                }
                // The loader shown at the tap is hidden only when tradeAccessAllowed emits.
                viewModel.tradeAccessAllowed.observe(viewLifecycleOwner) {
                    loaderListener?.hideLoader()
                }
            }
        }
        // If the plugin answer has already arrived, the block is set now. Otherwise the loader
        // stays up until mnpEvent fires and updateMnpState hides it.
        if (viewModel.instructionService.answerInitInstrPluginWasReceived()) {
            updateMnpState()
        } else {
            viewModel.startTimerForMnp()
            loaderListener?.showLoader()
        }
        viewModel.mnpEvent.observe(viewLifecycleOwner) {
            updateMnpState()
        }
    }

    /**
     * Switches between the two MNP groups and hides the loader in both branches, which ends the
     * wait started in onViewCreated.
     */
    fun updateMnpState() {
        if (viewModel.instructionService.mnpAvailable()) {
            ProgressIndicator(1).markAvailable()
            binding?.blockMnpNotAvailable?.setVisible(false)
            binding?.blockMnpOpened?.setGone(false)
        } else {
            ProgressIndicator(2).markUnavailable()
            var text: CharSequence = viewModel.mnpNotAvailable
            // An empty message from the view model falls back to the withdrawal_mnp_not_available
            // string.
            if (text.isEmpty()) text = getString(R.string.withdrawal_mnp_not_available)
            binding?.tvMnbNotAvailable?.text = text
            binding?.blockMnpNotAvailable?.setGone(false)
            binding?.blockMnpOpened?.setVisible(false)
        }
        loaderListener?.hideLoader()
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ) {
        val view = layoutInflater.inflate(R.layout.fragment_withdrawal, viewGroup, false)

        // Every required view must be present; the first missing one is reported.
        var id = 2131361988
        // id always holds the id being searched, so the throw after run names the first missing
        // view.
        run {
            val buttonMnpOpened = ViewBindings.findChildViewById<Button>(view, id) ?: return@run
            id = 2131362140
            val blockMnpNotAvailable = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = 2131362288
            val blockMnpOpened = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = 2131362289
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131362290
            val tvMnbNotAvailable = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            val root = view as ConstraintLayout
            id = 2131363331
            val webviewWithdrawal = ViewBindings.findChildViewById<WebView>(view, id) ?: return@run
            binding = WithdrawalBinding(
                root,
                buttonMnpOpened,
                blockMnpNotAvailable,
                blockMnpOpened,
                tvMnbNotAvailable,
                webviewWithdrawal
            )
            return
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement LoaderInteractionListener leaves this null. Every loader
        // call uses ?., so such a host shows no loader.
        loaderListener = context as? LoaderInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host after detaching.
        loaderListener = null
    }
}
