/*
 * A form error message re-enables the confirm button, appears in a dialog and hides the loader. A
 * missing binding or loader listener is skipped.
 */
package com.dorbero.invest.ui.neworder.confirm

import androidx.navigation.fragment.findNavController
import com.dorbero.invest.ui.neworder.showMessageDialog

class FormErrorHandler(private val fragment: NewOrderConfirmFragment) : Function1<String, Unit> {
    override fun invoke(message: String) {
        fragment.binding?.buttonConfirm?.isEnabled = true
        // The dialog's callback pops this screen and then navigates up again.
        fragment.requireContext().showMessageDialog(message) {
            fragment.findNavController().popBackStack()
            fragment.findNavController().navigateUp()
        }
        fragment.loaderListener?.hideLoader()
    }
}
