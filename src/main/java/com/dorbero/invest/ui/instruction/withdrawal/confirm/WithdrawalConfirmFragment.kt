/*
 * Shows a confirmation screen for a withdrawal instruction and sends that instruction when the
 * user confirms. Navigation arguments fill the fields and are also passed to the view model, which
 * holds the services, transport and lookup helpers. On confirm, the debit account and currency are
 * matched to a place type and currency, the security and class codes are found, and the built
 * instruction goes out through the transport. The instruction's result arrives on resultLiveData:
 * statuses 4–6 show a failure dialog, while any other status switches the screen to its finished
 * state. instructionSent links that finished state to the toolbar Up button.
 */
package com.dorbero.invest.ui.instruction.withdrawal.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteClientData
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.getTitle
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.setBalanceText

import io.appmetrica.analytics.AppMetrica

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import androidx.appcompat.app.AlertDialog
import unnamed.AndroidUtils
import unnamed.FragmentWithdrawalConfirmBinding
import unnamed.showMessage
import unnamed.toDoubleValue

class WithdrawalConfirmFragment :
    BaseFragment<WithdrawalConfirmViewModel, FragmentWithdrawalConfirmBinding>() {

    /**
     * Also passed to the view model factory below, so the screen and the view model read the same
     * values.
     */
    private val args: WithdrawalConfirmFragmentArgs by navArgs()
    private var loaderListener: LoaderInteractionListener? = null
    private var titleListener: OnTitleNameInteractionListener? = null
    /**
     * Set to true only after a result that is not a failure. onOptionsItemSelected checks it to
     * decide whether Up leaves two screens.
     */
    private var instructionSent: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMetrica.reportEvent(
            "PresentScreen",
            hashMapOf<String, Any>("OpeningScreen" to "WithdrawalAcceptScreen")
        )
        // viewModel.currencies.first below has no fallback, so one currency's title must equal
        // viewModel.currency.
        binding?.apply {
            currencyView.setText(args.currency)
            debitAccountView.setText(args.debitAccount)
            // Show the currency symbol when one matches the selected currency, else its title
            textViewSum.setBalanceText(
                AndroidUtils.formatNumber(args.sum.toDoubleValue(), 2, false),
                CurrencyType.entries.firstOrNull { type ->
                    viewModel.currencies.first { currency ->
                        currency.getTitle(viewModel.marketService) == viewModel.currency
                    }.name == type.name
                }?.symbol ?: viewModel.currency,
                true
            )
            amountAccountView.setText(args.amountAccount)
        }
        // Runs at most one request. It takes the first place type and the first currency. If the
        // currency list is empty, every place type is skipped and nothing is sent. Otherwise the
        // loop breaks after the first place type, and a request is sent only when a sec model
        // exists.
        for (placeType in PlaceType.entries(viewModel.placeTypeStringGetter)) {
            val currency = Currency.entries(viewModel.currencyStringGetter).firstOrNull() ?: continue
            viewModel.instructionService.getSecModel(placeType, currency, false)?.let { secModel ->
                viewModel.transport.send(AskInstrNoteClientData(viewModel.ucode, secModel.classCode))
            }
            break
        }
        // Reads the current value instead of the lambda argument, then sets visibility through
        // Dispatchers.Main.immediate.
        viewModel.residentType.observe(viewLifecycleOwner) {
            val resident = viewModel.residentType.value
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // The resident block is only shown for residents ("R")
                binding?.residentView?.visibility = if (resident == "R") View.VISIBLE else View.GONE
            }
        }
        // Hides the loader that the confirm button shows once trade access reports back.
        viewModel.tradeAccessLiveData.observe(viewLifecycleOwner) {
            loaderListener?.hideLoader()
        }
        binding?.apply {
            button.setOnClickListener {
                // Disabled until a result arrives on resultLiveData or nothing is sent, so repeated taps cannot send
                // a second withdrawal instruction.
                button.isEnabled = false
                loaderListener?.showLoader()
                viewModel.tradeAccessService.onTradeAccess("WithdrawalConfirmViewModel") {
                    // Example: if viewModel.debitAccount matches no abbreviatedName, placeType is
                    // null and the currency is never looked up. onInstructionNotSent then turns
                    // the button back on and hides the loader.
                    val placeType = PlaceType.entries(viewModel.placeTypeStringGetter)
                        .firstOrNull { it.abbreviatedName == viewModel.debitAccount }
                    val currency = if (placeType != null) {
                        Currency.entries(viewModel.currencyStringGetter)
                            .firstOrNull { it.getTitle(viewModel.marketService) == viewModel.currency }
                    } else {
                        null
                    }
                    if (placeType == null || currency == null) {
                        onInstructionNotSent()
                        return@onTradeAccess
                    }
                    // The security code comes from sec and the class code from
                    // classModel.tradeClass. If either is missing, the send stops with the button
                    // enabled again.
                    val scode = viewModel.instructionService.getSecModel(placeType, currency, false)
                        ?.sec?.scode ?: run { onInstructionNotSent(); return@onTradeAccess }
                    val ccode = viewModel.instructionService.getSecModel(placeType, currency, false)
                        ?.classModel?.tradeClass?.ccode ?: run { onInstructionNotSent(); return@onTradeAccess }
                    val instructions = viewModel.instructionService.createWithdrawalInstruction(
                        ucode = viewModel.ucode,
                        currency = currency,
                        sum = viewModel.sum.toDoubleValue(),
                        scodeDebitAccount = scode,
                        ccodeDebitAccount = ccode,
                        amountAccount = viewModel.amountAccount
                    )
                    // Stored on the view model even when null, so it always reflects the latest
                    // attempt.
                    viewModel.newInstruction = instructions
                    if (instructions != null) viewModel.transport.send(instructions) else onInstructionNotSent()
                }
            }
        }
        // first carries the status code and second the message text shown to the user.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { (first, second) ->
            binding?.button?.isEnabled = true
            loaderListener?.hideLoader()
            // Statuses 4, 5 and 6 count as failure. The dialog cannot be dismissed without OK,
            // which pops back. The return skips the finished-state changes, so instructionSent
            // stays false.
            when (first.status) {
                4,
                5,
                6 -> {
                    val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle).apply {
                        setTitle(R.string.fail)
                        setMessage(second)
                        setPositiveButton(R.string.ok) { _, _ ->
                            loaderListener?.showLoader()
                            findNavController().popBackStack()
                        }
                        setCancelable(false)
                    }
                    builder.show()
                    return@observe
                }

                else -> Unit
            }
            // Any other status is treated as a sent instruction.
            instructionSent = true
            titleListener?.clearTitle()
            binding?.button?.text = getString(2131951815)
            titleListener?.showTitle(getString(R.string.done), false, 0f)
            // The button now leaves two levels, popping this screen and then going up, the same as
            // the Up button in onOptionsItemSelected once instructionSent is true.
            binding?.button?.setOnClickListener {
                findNavController().popBackStack()
                findNavController().navigateUp()
            }
            val placeType = PlaceType.entries(viewModel.placeTypeStringGetter)
                .firstOrNull { it.abbreviatedName == viewModel.debitAccount }
            val currency = if (placeType != null) {
                Currency.entries(viewModel.currencyStringGetter)
                    .firstOrNull { it.getTitle(viewModel.marketService) == viewModel.currency }
            } else {
                null
            }
            // Uses the same place type and currency lookup as the send path. The message in second
            // is also shown as a toast-style message only when isKnur holds and the text is not
            // empty.
            val isKnur = if (placeType != null && currency != null) {
                val secModel = viewModel.instructionService.getSecModel(placeType, currency, false)
                viewModel.investAppSettings.isKnur(secModel, viewModel.ucode)
            } else {
                false
            }
            if (isKnur && second.isNotEmpty()) context?.showMessage(second, true, null)
        }
        binding?.ucodeView?.text = args.ucode
    }

    /**
     * Runs through Dispatchers.Main.immediate so the button and loader are updated on the main
     * thread, right away if already there.
     */
    private fun onInstructionNotSent() {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            binding?.button?.isEnabled = true
            loaderListener?.hideLoader()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both listeners are optional: a host that does not implement them gives null, and every
        // call on them is then skipped.
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        loaderListener = null
        titleListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the toolbar home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Before a successful result this returns false, leaving Up to the default handling.
            item.itemId == android.R.id.home && instructionSent -> {
                findNavController().popBackStack()
                findNavController().navigateUp()
                true
            }

            else -> false
        }
    }

    override val viewModel: WithdrawalConfirmViewModel by viewModel {
        // The order is ucode, debit account, amount account, currency, sum. The view model's
        // constructor must accept them in this order.
        parametersOf(args.ucode, args.debitAccount, args.amountAccount, args.currency, args.sum)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // The view is not attached here; the container is only used for layout parameters.
        binding = FragmentWithdrawalConfirmBinding.inflate(inflater, container, false)
    }
}
