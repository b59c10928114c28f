/*
 * Handles every click on the withdrawal money screen through one listener class, where the integer
 * action fixed at construction picks the behaviour: filling in the maximum amount, confirming, or
 * opening one of three selection dialogs. Each branch reads the fragment's current state (view
 * model, selected currency and place type, currency and place type lists) and reports results back
 * through fragment callbacks such as onAmountChanged, onCurrencySelected or navigateToConfirm. The
 * fragment's selections should therefore be set before these clicks arrive, since the branches
 * pass them to the view model unchecked.
 */
package com.dorbero.invest.ui.instruction.withdrawal

import android.view.View

import com.solnerix.gpbkmmcore.services.instruction.getTitle
import com.dorbero.invest.R

import androidx.appcompat.app.AlertDialog
import unnamed.ScreenTracker
import unnamed.WithdrawalMoneyBinding
import unnamed.closeKeyboard
import unnamed.formatNumber
import unnamed.toDoubleValue

/**
 * One instance is made per view; action 0 to 3 pick the first four branches, and any other value
 * falls through to recipient selection.
 */
class WithdrawalMoneyClickListener(
    val fragment: WithdrawalMoneyFragment,
    val binding: WithdrawalMoneyBinding,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Fill the amount field with the maximum available balance
            0 -> {
                val viewModel = fragment.viewModel
                val currency = fragment.selectedCurrency
                val placeType = fragment.selectedPlaceType

                val maxBalance = viewModel.instructionService.getMaxMoneyBalance(viewModel.ucode, placeType, currency)
                // A service value has its spaces stripped, so "1 250.00" becomes "1250.00"; when
                // it is null the displayed balance text is used unchanged, spaces included.
                val amount: CharSequence = maxBalance?.replace(" ", "") ?: binding.balanceView.text

                binding.amountInput.setText(amount)
                // Places the cursor after the last character so further typing appends to the
                // filled amount.
                binding.amountInput.setSelection(amount.length)
                // The fragment is told of the new amount directly with the same text that was put
                // in the field.
                fragment.onAmountChanged(amount.toString())
            }
            // Confirm the withdrawal, warning first when the amount exceeds the limit
            1 -> {
                // When this check fails, the amount is never parsed or compared and only the error
                // dialog appears.
                if (fragment.viewModel.instructionService.checkMnpCalendar()) {
                    val amount = binding.amountInput.text.toString().toDoubleValue()
                    val maxBalance = fragment.maxBalance

                    // Compares against fragment.maxBalance rather than the service value used in
                    // action 0; with maxBalance 1000, an amount of 1500 shows the warning while
                    // exactly 1000 goes straight to confirmation.
                    if (amount > maxBalance) {
                        val message = fragment.getString(
                            2131952403,
                            formatNumber(maxBalance, 2, false),
                            formatNumber(fragment.totalBalance, 2, false)
                        )
                        val builder = AlertDialog.Builder(fragment.requireContext(), 2132017499)
                        builder.setMessage(message)
                        // Not cancelable, so the user must pick a button; the positive one still
                        // proceeds to confirmation despite the excess.
                        builder.setCancelable(false)
                        builder.setPositiveButton(2131951714) { _, _ -> fragment.navigateToConfirm() }
                        builder.setNegativeButton(2131951755) { dialog, _ -> dialog.dismiss() }
                        builder.show()
                    } else {
                        // The keyboard is closed only on this direct path, not when confirming
                        // through the warning dialog.
                        fragment.requireActivity().closeKeyboard()
                        fragment.navigateToConfirm()
                    }
                } else {
                    fragment.showErrorDialog()
                }
            }
            // Choose a currency available for the selected place type
            2 -> {
                // After filtering, currencies sharing a title in the current language keep only
                // the first one, and the same list backs both titles and the index lookup, so
                // positions line up.
                val currencies = fragment.currencies.filter {
                    fragment.viewModel.hasAvailableBalance(fragment.selectedPlaceType, it)
                }.distinctBy {
                    it.getTitle(fragment.language)
                }
                WithdrawalMoneyFragment.showSelectionDialog(
                    context = fragment.requireContext(),
                    title = fragment.getString(R.string.instruction_currency_hint),
                    titles = currencies.map {
                        it.getTitle(fragment.language)
                    },
                    listener = { fragment.onCurrencySelected(currencies[it]) }
                )
            }
            // Choose a place type that has a balance in any currency
            3 -> {
                // A place type stays only if at least one currency has an available balance for
                // it; with an empty currency list no type remains.
                val types = fragment.placeTypes.filter { type ->
                    val currencies = fragment.currencies

                    currencies.any {
                        fragment.viewModel.hasAvailableBalance(type, it)
                    }
                }

                WithdrawalMoneyFragment.showSelectionDialog(
                    context = fragment.requireContext(),
                    title = fragment.getString(R.string.instruction_money_choose_type),
                    titles = types.map {
                        it.abbreviatedName
                    },
                    listener = { fragment.onPlaceTypeSelected(types[it]) }
                )
            }
            // Choose a recipient for the selected currency
            else -> {
                // This list is both the source of the titles and of the index lookup, so a
                // selected position maps to the same recipient.
                val recipients = fragment.viewModel.getRecipientsByCurrency(fragment.selectedCurrency)
                WithdrawalMoneyFragment.showSelectionDialog(
                    context = fragment.requireContext(),
                    title = fragment.getString(R.string.instruction_source_hint),
                    titles = recipients.map {
                        it.recName
                    },
                    listener = { fragment.onRecipientSelected(recipients[it]) }
                )

                // Tracking runs as soon as the dialog is shown, whether or not a recipient is then
                // picked.
                ScreenTracker(13).track()
            }
        }
    }
}
