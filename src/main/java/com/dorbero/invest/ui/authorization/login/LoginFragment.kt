/*
 * Runs the login screen: it fills the form from the stored login and server, keeps the submit
 * button's state in step with the login and password fields, and sends credentials, a biometric
 * cipher or a recovery request to LoginViewModel. Results come back through the view model's
 * LiveData and flows, which hide the loader, show errors or move to the next screen. The host
 * context supplies the loader, toolbar and password-requirement callbacks through listeners
 * captured in onAttach and released in onDetach. The login, password and serverUrl fields are
 * shared state that the text listeners, submitLogin and the biometric callback all read.
 */
package com.dorbero.invest.ui.authorization.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.navigation.fragment.findNavController
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResultError
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.R
import com.dorbero.invest.di.services.gpbSettings.isArqaBuild
import com.dorbero.invest.ui.authorization.RequestPasswordListener
import com.dorbero.invest.ui.authorization.ToolbarInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.biometric.BiometricCallback
import com.dorbero.invest.ui.biometric.showBiometricPrompt
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.LoginFormBinding
import unnamed.ScreenAction
import unnamed.hide
import unnamed.hideKeyboard
import unnamed.setVisible
import unnamed.show

class LoginFragment : BaseFragment<LoginViewModel, LoginFormBinding>() {

    override val viewModel: LoginViewModel by viewModel()

    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays null
     * and every call through it is skipped by the safe call.
     */
    private var fragmentListener: OnFragmentInteractionListener? = null
    private var toolbarListener: ToolbarInteractionListener? = null
    private var passwordListener: RequestPasswordListener? = null
    private var deviceDescProvider: DeviceDescProvider? = null
    /**
     * Mirrors the login field through its text listener, so submit, recovery and the biometric
     * checks read the current text without touching the view.
     */
    private var login: String = ""
    private var password: String = ""
    private var serverUrl: String = ""

    companion object {
        const val defaultState = 0
    }

    /**
     * Groups the screen's outgoing actions so click listeners can call them without repeating the
     * view-model and navigation details.
     */
    private val navigator = object {
        // The recovery session is opened with the login alone; the server answers with the form's fields.
        fun submitRecover(login: String) {
            fragmentListener?.showLoader()
            viewModel.recoverPassword(serverUrl, login, deviceDescProvider)
        }

        fun submitRegistration() {
            findNavController().navigate(R.id.registrationFragment)
        }

        fun showUpdateInfo() {
            // Opens the update deeplink from the additional settings as an ACTION_VIEW intent; the
            // system picks the handler.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.appInfoService.additionalSettings.versionDeeplinkAndroid)))
        }
    }

    override fun onResume() {
        super.onResume()
        // The same three conditions are checked in onViewCreated and in the navigation handler;
        // this recheck on resume lets the button follow changes made while the screen was away,
        // such as a password becoming required.
        binding?.buttonTouchId?.setVisible(
            viewModel.appInfoService.touchIdAvailable()
                    && viewModel.isBiometricAvailable(login)
                    && passwordListener?.isPasswordRequired() != true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenAction(3).perform()

        fragmentListener?.onToolbarHide()
        viewModel.transport.disconnect()
        // A null server or login becomes "", so later isEmpty checks and requests never see null.
        serverUrl = viewModel.appInfoService.mainServer.orEmpty()
        login = viewModel.appInfoService.login.orEmpty()
        toolbarListener?.setTitleRes(2131099741)
        toolbarListener?.onHelpClick()

        binding?.let { binding ->
            binding.editTextLogin.apply {
                setText(login)
                // A pre-filled login hides the cursor; the touch listener below brings it back.
                if (text.isNotEmpty()) {
                    isCursorVisible = false
                }
                // Runs with password still "", so the button starts grey and disabled even when a
                // login was restored.
                updateSubmitState()
                binding.buttonClearLogin.apply {
                    if (binding.editTextLogin.text.isEmpty()) {
                        hide(false)
                    } else {
                        show(false)
                    }
                }
                // The cursor of a pre-filled login comes back once the field is touched
                setOnTouchListener { _, _ ->
                    binding.editTextLogin.isCursorVisible = true
                    // Returning false leaves the touch unconsumed, so focus and normal editing
                    // still happen.
                    false
                }
            }.addTextListener {
                binding.buttonClearLogin.apply {
                    if (it.isEmpty()) {
                        hide(false)
                    } else {
                        show(false)
                    }
                }
                login = it
                updateSubmitState()
            }

            // The save-login checkbox is visible only while the password field has text.
            binding.editTextPassword.addTextListener {
                binding.checkBoxSaveLogin.apply {
                    if (it.isEmpty()) {
                        hide(false)
                    } else {
                        show(false)
                    }
                }
                password = it
                updateSubmitState()
            }

            binding.editTextPassword.apply {
                setOnEditorActionListener { _, actionId, _ ->
                    when(actionId) {
                        EditorInfo.IME_ACTION_DONE -> submitLogin()
                    }
                    // Returning false lets the keyboard's own handling of the action continue
                    // after submitLogin.
                    false
                }
            }

            binding.buttonSubmit.apply {
                this.setOnClickListener { submitLogin() }
            }

            binding.buttonClearPassword.apply {
                setOnClickListener {
                    // Clearing the field fires the password text listener; if that has already
                    // emptied password, submitLogin only clears the error, because
                    // updateSubmitState reports the form as disabled and no request is sent.
                    binding.editTextPassword.text.clear()
                    submitLogin()
                }
            }

            binding.buttonRecover.apply {
                this.setOnClickListener { navigator.submitRecover(login) }
            }

            binding.buttonRegister.apply {
                this.setOnClickListener { navigator.submitRegistration() }
            }

            binding.buttonTouchId.apply {
                setVisible(
                    viewModel.appInfoService.touchIdAvailable()
                            && viewModel.isBiometricAvailable(login)
                            && passwordListener?.isPasswordRequired() != true
                )
                this.setOnClickListener {
                    showBiometricPrompt(requireContext(), childFragmentManager, biometricCallback)
                }
            }

            binding.buttonClearLogin.apply {
                this.setOnClickListener { binding.editTextLogin.text.clear() }
            }

            binding.checkBoxSaveLogin.apply {
                this.setOnClickListener { }
            }
        }

        // context?.let skips the prompt when the fragment is no longer attached; the conditions
        // match the ones that decide the Touch ID button's visibility.
        fragmentListener?.setNavigationHandler {
            context?.let {
                if (
                    viewModel.appInfoService.touchIdAvailable()
                    && viewModel.isBiometricAvailable(login)
                    && passwordListener?.isPasswordRequired() != true
                ) {
                    showBiometricPrompt(requireContext(), childFragmentManager, biometricCallback)
                }
            }
        }

        viewModel.loginResult.observe(viewLifecycleOwner) { loginResult ->
            fragmentListener?.hideLoader()
            when(loginResult) {
                is LoginResult.Success -> {
                    fragmentListener?.onCancelled()
                }
                is LoginResult.ChangePassword -> {
                    findNavController().navigate(2131361880, null, null)
                }
                is LoginResult.Error -> {
                    // For VersionError a dialog is shown first; the error text appears from the
                    // dismiss listener, which runs for either button because cancel also dismisses
                    // the dialog. The !! cannot fail here, since error was just compared to a
                    // non-null value.
                    if (loginResult.error == AuthResultError.VersionError) {
                        AlertDialog.Builder(requireContext(), 2132017499).apply {
                            setTitle(R.string.invest_error)
                            setMessage(viewModel.appInfoService.additionalSettings.wrongVersionText)
                            setPositiveButton(R.string.btn_yes) { dialog, _ ->
                                dialog.dismiss()
                            }
                            setNegativeButton(R.string.how_to_update) { dialog, _ ->
                                dialog.cancel()
                                navigator.showUpdateInfo()
                            }
                            setOnDismissListener {
                                showError(loginResult.message ?: getErrorText(loginResult.error!!))
                            }
                        }.show()
                    } else {
                        // Falls back from the server message to the text for the error code, then
                        // to "", which showError turns into clearing the error view.
                        showError(loginResult.message ?: loginResult.error?.let { getErrorText(it) } ?: "")
                    }
                }
            }
        }

        // A PIN request hides the loader, resets the toolbar through the host and navigates on.
        viewModel.askPin.observe(viewLifecycleOwner) {
            fragmentListener?.hideLoader()
            toolbarListener?.onCloseClick()
            toolbarListener?.onMenuClick()
            toolbarListener?.setTitle(getString(R.string.pg_registration_pin))
            toolbarListener?.onNavigationClick()
            findNavController().navigate(2131361882, null, null)
        }

        viewModel.recoveryResult.observe(viewLifecycleOwner) { recoveryResult ->
            when(recoveryResult) {
                is RecoveryResult.Set -> {
                    fragmentListener?.hideLoader()
                    recoveryResult.data.let { arqaReg ->
                        val fieldList = arqaReg.fieldList.mapTo(ArrayList()) {
                            FieldItem(it.fieldHint, it.fieldLabel, it.fieldName, it.fieldRegex)
                        }
                        // If several texts are named "HELO" the last one wins; with none, the
                        // greeting is "".
                        val infoHelo = arqaReg.textList.lastOrNull { it.name == "HELO" }?.text ?: ""
                        val passwordCard = FieldPassword(
                            fields = fieldList,
                            hello = infoHelo
                        )
                        // The current login and the mapped fields are passed as navigation
                        // arguments to the password-request screen.
                        findNavController().navigate(
                            LoginFragmentDirections.ActionLoginDestToRequestPasswordDest(login, passwordCard)
                        )
                    }
                }
                else -> {}
            }
        }

        viewModel.pendingEvents.observe(viewLifecycleOwner) {
            showError(it)
        }
    }

    override fun initFlowSubscriptions() {
        // The recover button is enabled only while settingsXmlReady holds true, so a recovery
        // cannot start before the settings are loaded.
        viewModel.settingsXmlReady.onEach {
            binding?.buttonRecover?.isEnabled = it
        }.collect(scope)
    }

    override fun inflateBinding(inflater: LayoutInflater, root: ViewGroup?) {
        binding = LoginFormBinding.inflate(inflater, root, false)
    }

    /**
     * Returns true when the form is not ready to submit: login "a" with an empty password gives
     * true, a grey and disabled button, and no request from submitLogin.
     */
    private fun updateSubmitState(): Boolean {
        val disabledState = login.isEmpty() || password.isEmpty()
        binding?.let { binding ->
            binding.buttonSubmit.apply {
                setTextColor(ContextCompat.getColor(requireContext(), if (disabledState) { R.color.gray_light } else { R.color.white }))
                isEnabled = !disabledState
            }
        }
        return disabledState
    }

    private fun submitLogin() {
        clearError()
        // The check recomputes the button state as well, so a submit through the keyboard cannot
        // bypass an empty field.
        if (!updateSubmitState()) {
            if (isArqaBuild()) {
                // Writes the server used for this attempt back to the stored settings before the
                // request.
                viewModel.appInfoService.mainServer = serverUrl
            }
            fragmentListener?.showLoader()
            viewModel.loginWithCredentials(
                url = serverUrl,
                login = login,
                password = password,
                devDesrProvider = deviceDescProvider
            )
        }
    }

    /**
     * An empty message clears the error instead of showing a blank error view.
     */
    private fun showError(message: String) {
        if (message.isEmpty()) {
            clearError()
        } else {
            binding?.textViewError?.run {
                text = message
                show(true)
            }
        }
    }

    private fun clearError() {
        binding?.let {
            with(it.textViewError) {
                text = ""
                hide(true)
            }
        }
    }

    /**
     * The listeners come from the host context by type checks, so a host may implement any subset
     * of them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            fragmentListener = context
        }
        if (context is ToolbarInteractionListener) {
            toolbarListener = context
        }
        if (context is RequestPasswordListener) {
            passwordListener = context
        }
        deviceDescProvider = DeviceDescProvider(context)
    }

    override fun onStop() {
        View(context).hideKeyboard()
        // Hiding the loader on stop keeps it from staying on screen when the fragment returns.
        fragmentListener?.hideLoader()
        super.onStop()
    }

    /**
     * The references to the host and the context-bound provider are dropped so the fragment holds
     * no detached context.
     */
    override fun onDetach() {
        super.onDetach()
        fragmentListener = null
        toolbarListener = null
        passwordListener = null
        deviceDescProvider = null
    }

    interface OnFragmentInteractionListener {
        fun onToolbarHide()
        fun showLoader()
        fun hideLoader()
        fun onCancelled()
        /**
         * The host stores this handler and calls it when navigation is triggered; here it opens
         * the biometric prompt.
         */
        fun setNavigationHandler(handler: (Unit) -> Unit)
    }

    private val biometricCallback = object : BiometricCallback {
        override fun onAuthenticationError(helpString: CharSequence) {}

        override fun onAuthenticationHelp(errString: CharSequence) {}

        // The loader is shown first; the login request goes out only when the crypto object
        // carries a cipher, which is passed to the view model together with serverUrl and the
        // device description.
        override fun onAuthenticationSucceeded(cryptoObject: FingerprintManagerCompat.CryptoObject) {
            fragmentListener?.showLoader()
            cryptoObject.cipher?.let {
                viewModel.loginWithBiometric(
                    url = serverUrl,
                    cipher = it,
                    devDesrProvider = deviceDescProvider
                )
            }
        }

        override fun onAuthenticationFailed() {}

        override fun onAuthenticationCancelled() {}
    }
}
