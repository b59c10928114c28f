/*
 * Runs the buy action for InfoFragment according to the view model's hasLoadedFlag. When the flag
 * is false, it shows a trade-access dialog, but only while the shared flag is set. When it is
 * true, it asks the trade access service and then opens a new buy order; null does nothing. The
 * BooleanRef is shared with the caller, so clearing it here keeps later false calls from showing
 * the dialog again.
 */
package com.dorbero.invest.ui.instrument

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import kotlin.jvm.internal.Ref
import unnamed.DialogDismissListener

// Shows the trade access dialog once, or opens a buy order when access is granted
class TradeAccessAction(
    private val instrumentInfoFragment: InfoFragment,
    private val shown: Ref.BooleanRef
) {

    suspend operator fun invoke(value: Unit) {
        with(instrumentInfoFragment) {
            when (viewModel.hasLoadedFlag) {
                // The loader is hidden before the dialog appears; the negative button has an empty
                // handler, so a click only dismisses the dialog.
                false -> if (shown.element) {
                    loaderListener?.hideLoader()

                    val subscriber = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    subscriber.setMessage(R.string.errMsgTradeAccessExpired1)
                    subscriber.setPositiveButton(R.string.positionBtnCancel, DialogDismissListener(8))
                    subscriber.setNegativeButton(R.string.positionBtnContinue) { _, _ -> }
                    subscriber.show()

                    shown.element = false
                }
                true -> {
                    // Navigation runs inside the service callback: placement and public offering
                    // flags come from the instrument type, a missing offering code becomes an
                    // empty string, and the loader is hidden after navigating.
                    viewModel.tradeAccessService.onTradeAccess("InstrumentViewModel") {
                        val action = InstrumentFragmentDirections.actionToNewOrderWithoutQuery(
                            NewOrderOperation.BUY,
                            viewModel.classCode,
                            viewModel.secCode,
                            viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Placement,
                            viewModel.getInstrument()?.instrumentType == MarketInstrumentType.PublicOffering,
                            viewModel.getInstrument()?.publicOfferingType?.code ?: ""
                        )
                        findNavController().navigate(action)
                        loaderListener?.hideLoader()
                    }
                }
                null -> {}
            }
        }
    }

}
