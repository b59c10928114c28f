/*
 * Drives the own-account transfer form. The write-off place label, the currency and the sum field
 * all feed one balance refresh and the final navigation. Each of the five controls gets its own
 * TransferMoneyClickListener, built with the fragment, the binding and a code from 0 to 4. Changes
 * to the view model's currency and limits both run updateBalance. It finds the write-off place by
 * its shown abbreviation and stores availableSum and totalSum. proceedTransfer packs the current
 * texts into TransferMoneyData for the confirm screen.
 */
package com.dorbero.invest.ui.instruction.transfer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.instruction.getTitle
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.showAccountsDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import unnamed.MarketService
import unnamed.TransferMoneyBinding
import unnamed.showMessage
import unnamed.toDoubleValue

/**
 * Transfer between the client's own places (MOEX, SPB, OTC money): source and destination place,
 * currency and sum are chosen here (TransferMoneyClickListener) and confirmed on
 * TransferConfirmFragment.
 */
class TransferMoneyFragment : BaseFragment<TransferMoneyViewModel, TransferMoneyBinding>() {

    private val args by navArgs<TransferMoneyFragmentArgs>()

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * The view model gets the nav arguments currency and ucode as Koin parameters, in that order.
     */
    override val viewModel: TransferMoneyViewModel by viewModel { parametersOf(args.currency, args.ucode) }

    private val stringGetter: MainStringGetter = GlobalContext.get().get()

    /**
     * This is a getter, so each read builds a fresh list from PlaceType.entries.
     */
    val placeTypes: List<PlaceType>
        get() = PlaceType.entries(stringGetter)

    /**
     * The most that can be written off at the chosen place, and the whole balance there.
     */
    var availableSum = 0.0
    var totalSum = 0.0

    fun getCurrencies(): List<Currency> = Currency.entries(stringGetter)

    fun getTitleLocale(): MarketService = GlobalContext.get().get()

    fun getMoexAccount(): PlaceTypeStringGetter = stringGetter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = TransferMoneyBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The places passed in are matched to the place types by name.
            writeOffPlace.text = placeTypes.firstOrNull { it.javaClass.simpleName == args.moneyTypeFrom.name }?.abbreviatedName.orEmpty()
            writeInPlace.text = placeTypes.firstOrNull { it.javaClass.simpleName == args.moneyTypeTo.name }?.abbreviatedName.orEmpty()
            // The code tells the shared listener which control fired: 0 is the write-off place, 1
            // the write-in place, 2 the currency, 3 confirm and 4 max.
            writeOffPlace.setOnClickListener(TransferMoneyClickListener(this@TransferMoneyFragment, this, 0))
            writeInPlace.setOnClickListener(TransferMoneyClickListener(this@TransferMoneyFragment, this, 1))
            currencyView.setOnClickListener(TransferMoneyClickListener(this@TransferMoneyFragment, this, 2))
            buttonConfirm.setOnClickListener(TransferMoneyClickListener(this@TransferMoneyFragment, this, 3))
            maxButton.setOnClickListener(TransferMoneyClickListener(this@TransferMoneyFragment, this, 4))
            // Each edit parses the whole text again and only toggles the confirm button.
            sumInput.doAfterTextChanged { onSumChanged(it.toString().toDoubleValue()) }
        }
        // A currency change, whether from here or from onCurrencySelected, updates the label and
        // recomputes both sums.
        viewModel.currency.observe(viewLifecycleOwner) { currency ->
            binding?.currencyView?.text = currency.getTitle(getTitleLocale())
            updateBalance()
        }
        viewModel.limitUpdates.observe(viewLifecycleOwner) { updateBalance() }
    }

    fun onPlaceFromSelected(title: String) {
        binding?.writeOffPlace?.text = title
        // Only the write-off place affects the balances, so onPlaceToSelected below does not
        // refresh them.
        updateBalance()
    }

    fun onPlaceToSelected(title: String) {
        binding?.writeInPlace?.text = title
    }

    fun onCurrencySelected(title: String) {
        // The currency is matched by its localized title; a title with no match changes nothing.
        getCurrencies().firstOrNull { it.getTitle(getTitleLocale()) == title }?.let { viewModel.currency.value = it }
    }

    fun onSumChanged(sum: Double) {
        binding?.buttonConfirm?.isEnabled = sum > 0.0
    }

    private fun updateBalance() {
        val currency = viewModel.currency.value ?: return
        // Returns early and keeps the previous sums when the currency is unset or no place
        // abbreviation equals the label text.
        val place = placeTypes.firstOrNull { it.abbreviatedName == binding?.writeOffPlace?.text } ?: return
        // A missing balance counts as 0.0, for the maximum and the total alike.
        availableSum = viewModel.getMaxBalance(place, currency)?.toDoubleValue() ?: 0.0
        totalSum = viewModel.getBalance(place, currency)?.toDoubleValue() ?: 0.0
    }

    fun proceedTransfer() {
        // Without a view or a selected currency, nothing happens.
        val b = binding ?: return
        val currency = viewModel.currency.value ?: return
        // The place labels and the sum are passed as raw text, so the sum string reaches the
        // confirm screen unparsed.
        val data = TransferMoneyData(
            currency.name,
            currency.getTitle(getTitleLocale()),
            b.writeOffPlace.text.toString(),
            b.writeInPlace.text.toString(),
            viewModel.ucode,
            b.sumInput.text.toString()
        )
        findNavController().navigate(TransferMoneyFragmentDirections.actionTransfermoneyDestToTransferConfirmFragment(data))
    }

    fun showMnpCalendarUnavailable() {
        requireContext().showMessage(viewModel.mnpNotAvailable, true, null)
    }

    fun showSelectionDialog(context: Context, title: String, titles: List<String>, onSelected: (Int) -> Unit) {
        showAccountsDialog(context, title, titles, onSelected)
    }
}
