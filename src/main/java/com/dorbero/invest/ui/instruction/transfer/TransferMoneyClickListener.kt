/*
 * Handles clicks on the money-transfer form, using one listener class whose integer action picks
 * the behavior. The actions choose the write-off place, the destination or the currency, submit
 * the transfer, or fill the sum with a maximum balance. The selection actions filter the
 * fragment's place types or currencies through the view model, show a dialog of titles, and hand
 * the chosen title back to the fragment. The currency action reads the write-off place from the
 * binding, so a place must already be shown there.
 */
package com.dorbero.invest.ui.instruction.transfer

import android.view.View
import com.solnerix.gpbkmmcore.services.instruction.PlaceType
import com.solnerix.gpbkmmcore.services.instruction.getTitle
import com.dorbero.invest.R
import androidx.appcompat.app.AlertDialog
import unnamed.AndroidUtils
import unnamed.TransferMoneyBinding
import unnamed.formatNumber

/**
 * The action codes are 0 for write-off place, 1 for destination, 2 for currency and 3 for submit;
 * any other value fills in the maximum sum.
 */
class TransferMoneyClickListener(
    val fragment: TransferMoneyFragment,
    val binding: TransferMoneyBinding,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.action) {
            0 -> {
                // A place is listed only if at least one currency can be written off from it; the
                // dialog callback's index maps back into titles, which keeps this filtered order.
                val titles = fragment.placeTypes.filter { placeType ->
                    fragment.getCurrencies().any { currency ->
                        fragment.viewModel.canWriteOff(placeType, currency)
                    }
                }.map { type -> type.abbreviatedName }
                fragment.showSelectionDialog(fragment.requireContext(),
                    fragment.getString(R.string.transfer_money_write_off_place),
                    titles
                ) { fragment.onPlaceFromSelected(titles[it]) }
            }

            1 -> {
                // A destination needs only a non-null balance in some currency, which is a looser
                // test than the write-off check.
                val titles = fragment.placeTypes.filter { placeType ->
                    fragment.getCurrencies().any { currency ->
                        fragment.viewModel.getBalance(placeType, currency) != null
                    }
                }.map { type -> type.abbreviatedName }
                fragment.showSelectionDialog(fragment.requireContext(),
                    fragment.getString(R.string.common_where_to),
                    titles
                ) { fragment.onPlaceToSelected(titles[it]) }
            }

            2 -> {
                val titles = fragment.getCurrencies().filter { currency ->
                    val viewModel = fragment.viewModel
                    viewModel.canWriteOff(
                        fragment.placeTypes.first { it.abbreviatedName == binding.writeOffPlace.text },
                        currency
                    )
                }.map { currency -> currency.getTitle(fragment.getTitleLocale()) }
                fragment.showSelectionDialog(fragment.requireContext(),
                    fragment.getString(R.string.transfer_money_write_off_currency),
                    titles
                ) { fragment.onCurrencySelected(titles[it]) }
            }

            3 -> {
                // When this check fails, the fragment shows its notice and nothing is submitted.
                if (!fragment.viewModel.instructionService.checkMnpCalendar()) {
                    fragment.showMnpCalendarUnavailable()
                    return
                }
                val parseDouble =
                    AndroidUtils.parseDouble(binding.sumInput.text.toString())
                val availableSum = fragment.availableSum
                // Example: entering 1500 with availableSum 1000 shows the warning with both sums
                // formatted to two decimals; Proceed still submits and Cancel only closes the
                // dialog. An entry equal to availableSum goes straight through.
                if (parseDouble > availableSum) {
                    val msg = fragment.getString(
                        R.string.transfer_money_sum_warning,
                        formatNumber(availableSum, 2, false),
                        formatNumber(fragment.totalSum, 2, false)
                    )
                    AlertDialog.Builder(fragment.requireContext(), R.style.DarkAlertDialogStyle)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_proceed) { _, _ -> fragment.proceedTransfer() }
                        .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
                        .show()
                } else {
                    fragment.proceedTransfer()
                }
            }

            else -> {
                // Fill the sum field with the maximum balance available at the selected place
                val currency = fragment.viewModel.currency.value
                if (currency != null) {
                    val text = binding.writeOffPlace.text.toString()
                    // When the field text matches no known place, this falls back to the MoexMoney
                    // place for the fragment's account.
                    val placeType = fragment.placeTypes.find { it.abbreviatedName == text }
                        ?: PlaceType.MoexMoney(fragment.getMoexAccount())
                    val viewModel = fragment.viewModel
                    val maxMoneyBalance = viewModel.instructionService.getMaxMoneyBalance(
                        viewModel.ucode, placeType, currency
                    ) ?: ""
                    binding.sumInput.apply {
                        setText(maxMoneyBalance)
                        // Moves the cursor to the end of the inserted text.
                        setSelection(maxMoneyBalance.length)
                    }

                    // Passes the parsed maximum to the fragment's sum handler after the field is
                    // updated.
                    fragment.onSumChanged(AndroidUtils.parseDouble(maxMoneyBalance))
                }
            }
        }
    }
}
