/*
 * Shows a confirmation screen for a money transfer between two places and sends the transfer
 * instruction when the button is pressed. The navigation argument seeds the view model and fills
 * the labels, with the sum split at the locale decimal separator into an integer part and a
 * fractional part followed by the currency symbol. A tap disables the button, shows the loader and
 * asks the trade-access service for access. Its callback resolves place types, currency and
 * security models, then hands the instruction to the view model's transport. The result observer
 * re-enables the button, hides the loader and shows either a fee notice or a dialog, each of which
 * leaves the screen through the navigation controller.
 */
package com.dorbero.invest.ui.instruction.transfer.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.getTitle
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.R
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment

import io.appmetrica.analytics.AppMetrica

import java.text.DecimalFormatSymbols
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

import unnamed.FragmentTransferConfirmBinding
import unnamed.MarketService
import unnamed.showMessage
import unnamed.toDoubleValue

class TransferConfirmFragment : BaseFragment<TransferConfirmViewModel, FragmentTransferConfirmBinding>() {

    private val args by navArgs<TransferConfirmFragmentArgs>()

    /**
     * The five values are passed by position, so their order must match the order the view model's
     * definition reads them in.
     */
    override val viewModel: TransferConfirmViewModel by viewModel {
        parametersOf(
            args.data.ucode,
            args.data.placeTo,
            args.data.placeFrom,
            args.data.currencyName,
            args.data.sum
        )
    }

    /**
     * Both are resolved from the global Koin container when the fragment is constructed, so they
     * must be registered before this fragment is created.
     */
    private val currencyStrings: CurrencyStringGetter = GlobalContext.get().get<MainStringGetter>()
    private val stringGetter: MarketService = GlobalContext.get().get<MarketService>()

    /**
     * amountParts holds the integer part and the fractional part, and amountText holds the
     * fractional part plus the currency symbol.
     */
    private var amountParts = Pair("", "")
    private var amountText = ""

    private var loaderListener: LoaderInteractionListener? = null

    /**
     * Inflates without attaching to the container. Labels, divider lines and the space are only
     * checked for presence, and just the eight views the screen writes to or clicks are kept in
     * the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_transfer_confirm, container, false)

        // Every view of the layout is required; the first missing one is reported by its resource name
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val buyConfirmBtn = findRequired<Button>(R.id.buyConfirmBtn)
        val confirmWhereTxt = findRequired<TextView>(R.id.confirmWhereTxt)
        findRequired<TextView>(R.id.confirmWhereLabel)
        val confCurrencyTxt = findRequired<TextView>(R.id.confCurrencyTxt)
        findRequired<TextView>(R.id.confCurrencyLabel)
        val confirmFromAccountTxt = findRequired<TextView>(R.id.confirmFromAccountTxt)
        findRequired<TextView>(R.id.confirmFromAccountLabel)
        val transferConfirmSumRemainder = findRequired<TextView>(R.id.transferConfirmSumRemainder)
        val transferConfirmSum = findRequired<TextView>(R.id.transferConfirmSum)
        findRequired<TextView>(R.id.transferConfirmSumLabel)
        val confirmSwiftTxt = findRequired<TextView>(R.id.confirmSwiftTxt)
        findRequired<TextView>(R.id.confirmSwiftLabel)
        findRequired<View>(R.id.transferConfirmLine1)
        findRequired<View>(R.id.transferConfirmLine2)
        findRequired<View>(R.id.transferConfirmLine3)
        findRequired<View>(R.id.transferConfirmLine4)
        findRequired<View>(R.id.transferConfirmSpace)

        // The root is cast to ConstraintLayout, and the arguments follow the binding constructor's
        // order.
        binding = FragmentTransferConfirmBinding(
            view as ConstraintLayout,
            buyConfirmBtn,
            confirmWhereTxt,
            confCurrencyTxt,
            confirmFromAccountTxt,
            transferConfirmSumRemainder,
            transferConfirmSum,
            confirmSwiftTxt,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reported every time the view is created, including after returning to this screen.
        AppMetrica.reportEvent("PresentScreen", hashMapOf<String, Any>("OpeningScreen" to "TransferAcceptScreen"))
        val data = args.data
        val sum = data.sum
        // Integer part and the fractional part with its leading decimal separator
        amountParts = if (sum.isEmpty()) {
            Pair("", "")
        } else {
            // With a ',' separator, "1500,25" gives ("1500", ",25") and "1500" gives ("1500", "").
            // A sum written with another separator is not split and stays whole in the first part.
            val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator
            if (sum.indexOf(decimalSeparator) == -1) {
                Pair(sum, "")
            } else {
                Pair(sum.substringBefore(decimalSeparator), "$decimalSeparator${sum.substringAfter(decimalSeparator)}")
            }
        }

        // The currency is chosen by comparing each entry's title with currencyName, and SUR is
        // used when nothing matches.
        val currency = Currency.entries(currencyStrings)
            .firstOrNull { it.getTitle(stringGetter) == data.currencyName }
            ?: Currency.SUR(currencyStrings)

        // valueOf throws IllegalArgumentException if no CurrencyType has this name. With no
        // fraction, the text starts with a space before the symbol.
        amountText = "${amountParts.second} ${CurrencyType.valueOf(currency.name).symbol}"

        binding?.apply {
            confCurrencyTxt.text = currency.getTitle(stringGetter)
            confirmFromAccountTxt.text = data.placeFrom
            confirmWhereTxt.text = data.placeTo
            transferConfirmSum.text = amountParts.first
            transferConfirmSumRemainder.text = amountText
            buyConfirmBtn.setOnClickListener { onTradeAccessClicked(it) }
            confirmSwiftTxt.text = args.data.ucode
        }
        // Each response carries the instruction result in first, the dialog message in second and
        // the fee notice text in third.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { response ->
            binding?.buyConfirmBtn?.isEnabled = true
            loaderListener?.hideLoader()

            val status = response.first.status
            val (dialogTitle, dialogMessage, buttonString) = when (status) {
                // Statuses 4, 5 and 6 take the failure title and button, and any other status is
                // treated as completed and relabels the confirm button.
                4, 5, 6 -> {
                    Triple(getString(R.string.send_instruction_fail_title), response.second, getString(R.string.send_instruction_fail_ok))
                }

                else -> {
                    binding?.buyConfirmBtn?.text = getString(R.string.buy_result_done)
                    Triple(getString(R.string.send_instruction_completed_title), response.second, getString(R.string.send_instruction_report_btn))
                }
            }

            // The fee notice replaces the dialog only for a non-failure status, a fee check that
            // passes and a non-empty notice. Closing it navigates up and then pops the back stack.
            if (status != 4 && status != 5 && status != 6 && isFeeNotificationNeeded() && response.third.isNotEmpty()) {
                context?.showMessage(response.third, false) {
                    findNavController().navigateUp()
                    findNavController().popBackStack()
                }
            } else {
                // It is not cancelable, so the only way out is the button, which pops the back
                // stack.
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    .setTitle(dialogTitle)
                    .setMessage(dialogMessage)
                    .setPositiveButton(buttonString) { _, _ -> findNavController().popBackStack() }
                    .setCancelable(false)
                    .show()
            }
        }

        // A trade-access result only hides the loader and does not re-enable the button.
        viewModel.tradeAccessLiveData.observe(viewLifecycleOwner) {
            loaderListener?.hideLoader()
        }
    }

    // The fee notice is shown only for a KNUR instrument on the source place
    private fun isFeeNotificationNeeded(): Boolean {
        // Returns false when the source place abbreviation or the currency cannot be resolved.
        val model = viewModel
        val placeFrom = PlaceType.entries(model.placeTypeStringGetter)
            .firstOrNull { it.abbreviatedName == model.placeFrom }
            ?: return false
        // The currency is resolved with toCurrency here, while onTradeUpdated matches it by title
        // through marketService.
        val currency = model.currency.toCurrency(model.currencyStringGetter) ?: return false
        val secModel = model.instructionService.getSecModel(placeFrom, currency, true)
        return model.investAppSettings.isKnur(secModel, model.ucode)
    }

    private fun continueBuy() {
        // The string is passed as a tag, and onTradeUpdated runs as the callback once access is
        // handled.
        viewModel.tradeAccessService.onTradeAccess("TransferConfirmViewModel", ::onTradeUpdated)
    }

    /**
     * Every failed lookup ends in onSendSkipped, so the button and loader are restored even though
     * no result will arrive.
     */
    private fun onTradeUpdated() {
        val model = viewModel
        val placeTypes = PlaceType.entries(model.placeTypeStringGetter)
        val placeFrom = placeTypes.firstOrNull { it.abbreviatedName == model.placeFrom } ?: return onSendSkipped()
        val placeTo = placeTypes.firstOrNull { it.abbreviatedName == model.placeTo } ?: return onSendSkipped()
        val currency = Currency.entries(model.currencyStringGetter)
            .firstOrNull { it.getTitle(model.marketService) == model.currency }
            ?: return onSendSkipped()
        val instructionService = model.instructionService
        val fromSecModel = instructionService.getSecModel(placeFrom, currency, true) ?: return onSendSkipped()
        val toSecModel = instructionService.getSecModel(placeTo, currency, true) ?: return onSendSkipped()
        val instruction = model.instructionService.createTransferInstruction(
            model.sum.toDoubleValue(),
            currency,
            model.ucode,
            fromSecModel,
            toSecModel
        )
        // It is stored on the view model before the null check, so a failed creation replaces any
        // earlier instruction with null.
        model.newInstruction = instruction
        if (instruction != null) {
            model.transport.send(instruction)
        } else {
            onSendSkipped()
        }
    }

    // Nothing was sent, so no result will re-enable the button or hide the loader.
    private fun onSendSkipped() {
        // Posted to the UI thread because this may run from the trade-access callback.
        activity?.runOnUiThread {
            binding?.buyConfirmBtn?.isEnabled = true
            loaderListener?.hideLoader()
        }
    }

    private fun onTradeAccessClicked(view: View) {
        // Disabled until a result arrives or nothing is sent, so repeated taps can't send twice.
        view.isEnabled = false
        loaderListener?.showLoader()
        continueBuy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // It stays null when the host does not implement the interface, and then the loader calls
        // do nothing.
        loaderListener = context as? LoaderInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a context it has left.
        loaderListener = null
    }
}
