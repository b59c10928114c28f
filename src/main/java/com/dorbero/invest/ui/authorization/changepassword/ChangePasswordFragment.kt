/*
 * A password-change form that checks the new password locally, then asks the server by
 * reconnecting the shared transport with a modified logon. onViewCreated adapts the layout to the
 * host activity and copies typed text into oldPassword, newPassword and confirmPassword. Save runs
 * submitPasswordChange, which validates those values and reconnects. The server's answer arrives
 * through viewModel.authResult, where success moves logon.nP into logon.p and shows a dialog, and
 * failure disconnects and shows an error. The host gets loader and navigation calls through
 * OnFragmentInteractionListener, and every view is reached through the binding built in
 * inflateBinding, so nothing happens when it is null.
 */
package com.dorbero.invest.ui.authorization.changepassword

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.solnerix.basekmmcore.utils.doValidation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.authorization.AuthorizationActivity
import com.dorbero.invest.ui.authorization.login.getErrorText
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChangePasswordBinding
import unnamed.ChangePasswordClickListener
import unnamed.KeyboardModeHelper
import unnamed.NotBlankRule
import unnamed.StringMatchRule
import unnamed.StringRuleValidator
import unnamed.afterTextChanged
import unnamed.setVisible
import unnamed.validate

class ChangePasswordFragment : BaseFragment<ChangePasswordViewModel, ChangePasswordBinding>() {

    // region Callback
    interface OnFragmentInteractionListener {
        fun showLoader()
        fun hideLoader()
        fun onCancelled()
        fun pressBack()
        fun setLoading(value: Boolean)
    }
    /**
     * Set from the host in onAttach and onViewCreated and cleared in onDestroyView; each call goes
     * through ?. so events arriving after that reach no host.
     */
    var listener: OnFragmentInteractionListener? = null
    // endregion

    // region Params
    override val viewModel: ChangePasswordViewModel by viewModel()

    /**
     * Mirrors of the three text fields, kept current by the afterTextChanged watchers; under
     * AuthorizationActivity oldPassword is instead seeded from logon.p because its field is
     * hidden.
     */
    var oldPassword: String = ""
    var newPassword: String = ""
    var confirmPassword: String = ""
    // endregion

    //region Callback lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements the interface is kept; otherwise listener stays null and all
        // callbacks are skipped.
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }
    //endregion

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A recreated view gets no new attach, so the host is picked up again here.
        (context as? OnFragmentInteractionListener)?.let { listener = it }
        // The window resizes for the keyboard while this screen is shown; onDestroyView switches
        // it back to ADJUST_PAN.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardModeHelper(11).applyMode()

        binding?.apply {

            // Each eye button gets its own ChangePasswordClickListener with the binding and this
            // fragment, differing only in the last argument (0, 2, 1).
            imageButtonOld.setOnClickListener(ChangePasswordClickListener(this, this@ChangePasswordFragment, 0))
            imageButtonNew.setOnClickListener(ChangePasswordClickListener(this, this@ChangePasswordFragment, 2))
            imageButtonRepeat.setOnClickListener(ChangePasswordClickListener(this, this@ChangePasswordFragment, 1))

            // The host type picks the mode: NavigationActivity shows all three fields, and
            // AuthorizationActivity hides the old-password row and takes the old password from the
            // stored logon, or an empty string when there is no logon. Any other host keeps the
            // layout's own texts.
            when (activity) {
                is NavigationActivity -> {
                    textViewTitle.text = getString(R.string.change_password_title_on_change)
                    textViewSubtitle.text = getString(R.string.change_password_description_on_change)
                }
                is AuthorizationActivity -> {
                    oldPassword = viewModel.transport.logon?.p ?: ""
                    textInputLayoutOldPassword.setVisible(false)
                    imageButtonOld.setVisible(false)
                    textViewTitle.text = getString(R.string.change_password_on_deadline_title)
                    textViewSubtitle.text = getString(R.string.change_password_on_deadline_description)
                }
            }

            // The watchers overwrite the seeded oldPassword only if the user types into that
            // field.
            editTextOldPassword.afterTextChanged { oldPassword = it }
            editTextNewPassword.afterTextChanged { newPassword = it }
            editTextNewPasswordRepeat.afterTextChanged { confirmPassword = it }

            buttonSave.setOnClickListener {
                submitPasswordChange()
            }
        }

        // Handles the result of the reconnect started in submitPasswordChange; the third handler
        // passed to doValidation does nothing.
        viewModel.authResult.observe(viewLifecycleOwner) {
            it!!.doValidation(
                    onSuccess = {
                        listener?.setLoading(false)

                        val userPassword = viewModel.transport.logon?.nP ?: ""
                        if (userPassword.isNotEmpty()) {
                            // The pending new password becomes the current one so later connects
                            // use it, e.g. p="old", nP="new" becomes p="new", nP="". An empty nP
                            // leaves p unchanged.
                            viewModel.transport.logon?.nP = ""
                            viewModel.transport.logon?.p = userPassword
                        }
                        listener?.hideLoader()
                        MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogTheme)
                                .setTitle(getString(R.string.dialog_change_password_success_title))
                                .setMessage(getString(R.string.dialog_change_password_success_message))
                                .setPositiveButton(getString(R.string.action_ok)) { dialogInterface: DialogInterface, _: Int ->
                                    dialogInterface.dismiss()
                                }
                                .setOnDismissListener {
                                    // However the dialog closes, the screen is left:
                                    // NavigationActivity gets pressBack, AuthorizationActivity
                                    // gets onCancelled.
                                    if (activity is NavigationActivity) {
                                        listener?.pressBack()
                                    } else if (activity is AuthorizationActivity) {
                                        listener?.onCancelled()
                                    }
                                }
                                .show()
                    },
                    onError = { error, message ->
                        listener?.hideLoader()
                        listener?.setLoading(true)
                        viewModel.transport.disconnect()

                        if (it.handshakeResult != null) {
                            // An operationResult of -1 is shown inline as an invalid old password
                            // instead of a dialog; other codes and a null handshakeResult fall
                            // through to the general error dialog.
                            when (it.handshakeResult!!.operationResult) {
                                -1 -> {
                                    clearErrors()
                                    binding?.apply {
                                        textInputLayoutOldPassword.error = getString(R.string.screen_enter_error_password_invalid)
                                    }

                                    // Returns only from the onError lambda, so the dialog below is
                                    // skipped.
                                    return@doValidation
                                }
                            }
                        }
                        val errorMessage = message ?: getErrorText(error)

                        MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogTheme)
                                .setTitle(getString(R.string.snack_error_general))
                                .setMessage(errorMessage)
                                .setPositiveButton(getString(R.string.action_ok)) { dialogInterface: DialogInterface, _: Int ->
                                    dialogInterface.dismiss()
                                }
                                .show()
                    },
                    { }
            )
        }
        // Each askPin event hides the loader and moves to the change-PIN destination.
        viewModel.askPin.observe(viewLifecycleOwner) {
            listener?.hideLoader()
            findNavController().navigate(R.id.action_changePassword_to_changePin)
        }
    }

    /**
     * Checks the new password against the listed rules, each carrying its own message, and its
     * confirmation against the new password; each failure clears older errors and shows the
     * message under the field at fault. Only when both pass is the request sent.
     */
    private fun submitPasswordChange() {
        // Errors left from an earlier attempt are cleared before checking again.
        clearErrors()

        val isValidNewPassword = validate(
                target = newPassword,
                actionIfInvalid = { message: String ->
                    clearErrors()
                    binding?.apply {
                        textInputLayoutNewPassword.error = message
                    }
                },
                StringRuleValidator(getString(R.string.screen_enter_error_password_change_next_old), 2),
                StringMatchRule(StringMatchRule(oldPassword, getString(R.string.screen_enter_error_old_and_first_new_coincide_name))),
                NotBlankRule(getString(R.string.screen_enter_error_password_blank)),
                StringRuleValidator(getString(R.string.screen_enter_error_valid_length_name), 3),
                StringRuleValidator(getString(R.string.one_num), 1),
                StringRuleValidator(getString(R.string.one_small), 0),
                StringRuleValidator(getString(R.string.one_capitals), 4)
        )
        // The confirmation is only checked once the new password is valid
        val isValidConfirmPassword = isValidNewPassword && validate(
                target = confirmPassword,
                actionIfInvalid = { message: String ->
                    clearErrors()
                    binding?.apply {
                        textInputLayoutConfirmPassword.error = message

                    }
                },
                StringMatchRule(newPassword, getString(R.string.screen_enter_error_first_and_repeat_new_coincide_name))
        )

        if (isValidNewPassword && isValidConfirmPassword) {
            // The loader stays up until the authResult or askPin handler hides it.
            listener?.showLoader()
            listener?.setLoading(false)

            // Reconnect with the new password attached to the current logon
            val transport = viewModel.transport
            val logon = transport.logon
            // Without a logon nothing is sent.
            if (logon != null) {
                // An empty URL is used when the transport has none.
                val url = transport.url ?: ""
                // nP carries the new password and p the old one; the success handler later
                // promotes nP to p.
                logon.nP = newPassword
                logon.p = oldPassword
                // The current connection is dropped and a new one opened with the modified logon;
                // its outcome comes back through viewModel.authResult.
                transport.disconnect()
                transport.connect(url, logon)
            }
        }
    }

    /**
     * Inflates the layout without attaching it and looks up every required child, throwing a
     * NullPointerException that names the first missing one. scrollView and divider are checked
     * but not kept, and the root must be a ConstraintLayout or the cast throws.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
                ViewBindings.findChildViewById<T>(view, id)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val buttonSave = requireChild<Button>(R.id.buttonSave)
        val editTextNewPassword = requireChild<TextInputEditText>(R.id.editTextNewPassword)
        val editTextNewPasswordRepeat = requireChild<TextInputEditText>(R.id.editTextNewPasswordRepeat)
        val editTextOldPassword = requireChild<TextInputEditText>(R.id.editTextOldPassword)
        val imageButtonNew = requireChild<ImageButton>(R.id.imageButtonNew)
        val imageButtonRepeat = requireChild<ImageButton>(R.id.imageButtonRepeat)
        val imageButtonOld = requireChild<ImageButton>(R.id.imageButtonOld)
        requireChild<NestedScrollView>(R.id.scrollView)
        requireChild<View>(R.id.divider)
        val textInputLayoutNewPassword = requireChild<TextInputLayout>(R.id.textInputLayoutNewPassword)
        val textInputLayoutConfirmPassword = requireChild<TextInputLayout>(R.id.textInputLayoutConfirmPassword)
        val textInputLayoutOldPassword = requireChild<TextInputLayout>(R.id.textInputLayoutOldPassword)
        val textViewSubtitle = requireChild<TextView>(R.id.textViewSubtitle)
        val textViewTitle = requireChild<TextView>(R.id.textViewTitle)

        // Arguments are positional, so their order must follow ChangePasswordBinding's parameter
        // list.
        binding = ChangePasswordBinding(
                view as ConstraintLayout,
                buttonSave,
                editTextNewPassword,
                editTextNewPasswordRepeat,
                editTextOldPassword,
                imageButtonNew,
                imageButtonRepeat,
                imageButtonOld,
                textInputLayoutNewPassword,
                textInputLayoutConfirmPassword,
                textInputLayoutOldPassword,
                textViewSubtitle,
                textViewTitle
        )
    }
    // endregion

    fun clearErrors() {
        // Empty errors are set on all three layouts; nothing happens when the binding is null.
        binding?.apply {
            textInputLayoutNewPassword.error = ""
            textInputLayoutOldPassword.error = ""
            textInputLayoutConfirmPassword.error = ""
        }
    }

    override fun onDestroyView() {
        // Restores the pan mode set back from ADJUST_RESIZE before the view goes away.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        super.onDestroyView()
        // Dropping the host here means late LiveData or dialog callbacks call nothing.
        listener = null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
