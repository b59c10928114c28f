/*
 * Routes a new-order click to the right screen for the fragment's current instrument. Currency
 * instruments whose isCurrencyMoex is false go to the money order screen, and every other
 * instrument goes to the general order screen with placement and public offering flags. Both paths
 * hide the loader first and call showAlertDialog when hasInstrument is false for the view model's
 * classCode and secCode.
 */
package com.dorbero.invest.ui.instrument

import androidx.navigation.fragment.findNavController
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.neworder.NewOrderOperation
import unnamed.InstrumentDetailsRunnable

class ClickToNewOrderAction(
    private val fragment: InstrumentDetailsFragment, private val operation: NewOrderOperation
) : () -> Unit {
    override fun invoke() {

        // For a currency type with no instrument, null == false is false, so it takes the general
        // branch.
        if (fragment.viewModel.isCurrencyType && fragment.viewModel.getInstrument()
                ?.isCurrencyMoex == false
        ) {
            fragment.loaderListener?.hideLoader()
            if (fragment.viewModel.hasInstrument(
                    fragment.viewModel.classCode,
                    fragment.viewModel.secCode
                )
            ) {
                val action = InstrumentFragmentDirections.ActionInstrumentDestToNewOrderMoneyDest(
                    operation,
                    fragment.viewModel.classCode,
                    fragment.viewModel.secCode,
                    null,
                    null
                )
                fragment.findNavController().navigate(action)
            } else fragment.showAlertDialog()
        } else {
            fragment.loaderListener?.hideLoader()
            if (fragment.viewModel.hasInstrument(
                    fragment.viewModel.classCode,
                    fragment.viewModel.secCode
                )
            ) {
                val classCode = fragment.viewModel.classCode
                val secCode = fragment.viewModel.secCode
                val isPlacement =
                    fragment.viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Placement
                val isPublicOffering =
                    fragment.viewModel.getInstrument()?.instrumentType == MarketInstrumentType.PublicOffering
                // ibos is an empty string when there is no instrument or no publicOfferingType.
                val ibos = fragment.viewModel.getInstrument()?.publicOfferingType?.code ?: ""
                val direction =
                    InstrumentFragmentDirections.actionToNewOrderWithoutQuery(
                        operation,
                        classCode,
                        secCode,
                        isPlacement,
                        isPublicOffering,
                        ibos
                    )
                // Unlike the money branch, which navigates at once, this posts the navigation to
                // the fragment's view; if the view is null, nothing is posted and no navigation
                // happens.
                fragment.view?.post(InstrumentDetailsRunnable(fragment, direction))
            } else {
                fragment.showAlertDialog()
            }
        }
    }
}
