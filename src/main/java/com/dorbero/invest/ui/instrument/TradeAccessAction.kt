package com.dorbero.invest.ui.instrument

import androidx.navigation.fragment.findNavController
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import kotlin.jvm.internal.Ref
import unnamed.AlertDialogBuilder
import unnamed.DialogClickListener
import unnamed.DialogDismissListener

// Shows the trade access dialog once, or opens a buy order when access is granted
internal class TradeAccessAction(
    private val instrumentInfoFragment: InfoFragment,
    private val shown: Ref.BooleanRef
) {

    /**
     * The Unit argument is ignored; each call reads the current access state from the view model.
     */
    internal suspend operator fun invoke(value: Unit) {
        with(instrumentInfoFragment) {
            when (viewModel.tradeAccessAllowed) {
                // The shared flag is cleared after showing, so further calls do not stack dialogs
                // until it is set again.
                false -> if (shown.element) {
                    // The loader is hidden before the dialog so the two are not shown together.
                    loaderListener?.hideLoader()

                    val subscriber = AlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
                    subscriber.setMessage(R.string.errMsgTradeAccessExpired1)
                    subscriber.setView(viewModel.tradeAccessMessage)
                    subscriber.setPositiveButton(R.string.positionBtnCancel, DialogDismissListener(8))
                    subscriber.setNegativeButton(R.string.positionBtnContinue, DialogClickListener(this, 0))
                    subscriber.show()

                    shown.element = false
                }
                true -> {
                    viewModel.tradeAccessService.onTradeAccess("InstrumentViewModel") {
                        // A missing public offering type is passed as an empty code.
                        val action = InstrumentFragmentDirections.actionToNewOrderWithoutQuery(
                            NewOrderOperation.BUY,
                            viewModel.classCode,
                            viewModel.secCode,
                            viewModel.marketInstrument()?.instrumentType == MarketInstrumentType.Placement,
                            viewModel.marketInstrument()?.instrumentType == MarketInstrumentType.PublicOffering,
                            viewModel.marketInstrument()?.publicOfferingType?.code ?: ""
                        )
                        findNavController().navigate(action)
                        // The loader is hidden only after navigation has been requested inside the
                        // access callback.
                        loaderListener?.hideLoader()
                    }
                }
                // While access is still undetermined, nothing happens and the loader stays as it
                // is.
                null -> {}
            }
        }
    }

}
