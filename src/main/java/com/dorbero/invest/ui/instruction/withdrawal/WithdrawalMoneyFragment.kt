/*
 * Lets the user choose a place type, a currency, a recipient and an amount for a money withdrawal,
 * then navigates on with those choices. The starting place and currency come from the navigation
 * arguments. Each selection callback stores its value and calls updateChoice, which reloads the
 * maximum and total balances from the view model's instructionService and refreshes the labels.
 * The LiveData observers call updateChoice too. selectedPlaceType and selectedCurrency are
 * lateinit and set in onViewCreated, so updateChoice and the callbacks must not run before it.
 */
package com.dorbero.invest.ui.instruction.withdrawal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.getTitle
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.showAccountsDialog
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import unnamed.MarketService
import unnamed.WithdrawalMoneyBinding
import unnamed.formatNumber
import unnamed.showMessage
import unnamed.toDoubleValue

/**
 * Read once, from the default locale at the time this top-level property is first initialised, so
 * a later locale change is not reflected.
 */
val decimalSeparator =
    DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

/**
 * Withdrawal to a bank account: write-off place, currency, recipient and amount are chosen here
 * (WithdrawalMoneyClickListener) and confirmed on WithdrawalConfirmFragment.
 */
class WithdrawalMoneyFragment : BaseFragment<WithdrawalMoneyViewModel, WithdrawalMoneyBinding>() {

    private val args by navArgs<WithdrawalMoneyFragmentArgs>()

    /**
     * The lazy navArgs delegate reads the fragment arguments here, so the view model can only be
     * created once the arguments are set; ucode becomes its Koin parameter.
     */
    override val viewModel: WithdrawalMoneyViewModel by viewModel { parametersOf(args.ucode) }

    /**
     * Resolved from the global Koin container when the fragment is constructed, not through a lazy
     * delegate.
     */
    private val stringGetter: MainStringGetter = GlobalContext.get().get()

    /**
     * A getter, so every read calls entries again rather than caching a list.
     */
    val currencies: List<Currency>
        get() = Currency.entries(stringGetter)

    val placeTypes: List<PlaceType>
        get() = PlaceType.entries(stringGetter)

    val language: MarketService
        get() = viewModel.marketService

    lateinit var selectedCurrency: Currency
    lateinit var selectedPlaceType: PlaceType
    /**
     * Stays null until the user picks a recipient; while it is null the confirm button stays
     * disabled.
     */
    private var selectedRecipient: Recipient? = null

    /**
     * The most that can be withdrawn from the chosen place, and the whole balance there.
     */
    var maxBalance = 0.0
    /**
     * Both are recomputed on each updateChoice, and a balance the service does not return becomes
     * 0.0.
     */
    var totalBalance = 0.0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = WithdrawalMoneyBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The place and currency passed in are the starting choice; unknown ones fall back to the
        // first entry.
        selectedPlaceType = placeTypes.firstOrNull { it.javaClass.simpleName == args.moneyType } ?: placeTypes.first()
        selectedCurrency = args.currency.toCurrency(stringGetter) ?: currencies.first()
        binding?.apply {
            // Every view gets its own listener holding the fragment, the binding and a distinct
            // code from 0 to 4.
            maxButton.setOnClickListener(WithdrawalMoneyClickListener(this@WithdrawalMoneyFragment, this, 0))
            buttonConfirm.setOnClickListener(WithdrawalMoneyClickListener(this@WithdrawalMoneyFragment, this, 1))
            currencyView.setOnClickListener(WithdrawalMoneyClickListener(this@WithdrawalMoneyFragment, this, 2))
            placeTypeView.setOnClickListener(WithdrawalMoneyClickListener(this@WithdrawalMoneyFragment, this, 3))
            recipientView.setOnClickListener(WithdrawalMoneyClickListener(this@WithdrawalMoneyFragment, this, 4))
            amountInput.doAfterTextChanged { onAmountChanged(it.toString()) }
        }
        // Fills the labels at once, without waiting for either LiveData to emit.
        updateChoice()
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.limitChanged.observe(viewLifecycleOwner) { updateChoice() }
        viewModel.recipients.observe(viewLifecycleOwner) { updateChoice() }
    }

    fun onPlaceTypeSelected(placeType: PlaceType) {
        selectedPlaceType = placeType
        updateChoice()
    }

    fun onCurrencySelected(currency: Currency) {
        selectedCurrency = currency
        // A currency change clears the recipient, so confirm stays disabled until a new one is
        // picked.
        selectedRecipient = null
        updateChoice()
    }

    fun onRecipientSelected(recipient: Recipient) {
        selectedRecipient = recipient
        updateChoice()
    }

    fun onAmountChanged(amount: String) {
        // For example, "150" with a recipient set enables the button, "150" without one disables
        // it, and "0" parses to 0.0 and also disables it.
        binding?.buttonConfirm?.isEnabled = amount.toDoubleValue() > 0.0 && selectedRecipient != null
    }

    private fun updateChoice() {
        // Returns early once the view is gone, which also covers late LiveData callbacks.
        val b = binding ?: return
        maxBalance = viewModel.instructionService.getMaxMoneyBalance(viewModel.ucode, selectedPlaceType, selectedCurrency)?.toDoubleValue() ?: 0.0
        totalBalance = viewModel.instructionService.getMoneyBalance(viewModel.ucode, selectedPlaceType, selectedCurrency)?.toDoubleValue() ?: 0.0
        b.placeTypeView.text = selectedPlaceType.abbreviatedName
        b.currencyView.text = selectedCurrency.getTitle(language)
        b.recipientView.text = selectedRecipient?.recName.orEmpty()
        // Only the maximum withdrawable balance is shown, with two decimals; totalBalance is kept
        // but not displayed here.
        b.balanceView.text = formatNumber(maxBalance, 2, false)
        // Re-checks the button, since the recipient may have changed without any edit to the
        // amount.
        onAmountChanged(b.amountInput.text.toString())
    }

    fun navigateToConfirm() {
        val b = binding ?: return
        // The place abbreviation goes as debitAccount, the recipient account (empty if none) as
        // amountAccount, and the amount as raw unparsed text.
        findNavController().navigate(
            WithdrawalMoneyFragmentDirections.actionWithdrawalMoneyDestToWithdrawalMoneyConfirmFragment(
                viewModel.ucode,
                selectedPlaceType.abbreviatedName,
                selectedRecipient?.recLicAcc.orEmpty(),
                selectedCurrency.getTitle(language),
                b.amountInput.text.toString()
            )
        )
    }

    fun showErrorDialog() {
        // The second argument is passed as true and no callback is given.
        requireContext().showMessage(viewModel.mnpNotAvailable, true, null)
    }

    companion object {
        const val INITIAL_FLAG = 0

        /**
         * Forwards its arguments to showAccountsDialog unchanged.
         */
        fun showSelectionDialog(context: Context, title: String, titles: List<String>, listener: (Int) -> Unit) {
            showAccountsDialog(context, title, titles, listener)
        }
    }
}
