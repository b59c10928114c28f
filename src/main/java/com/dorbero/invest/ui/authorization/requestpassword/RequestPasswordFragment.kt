/*
 * Drives a two-step password recovery screen. First the user enters a login and a phone number,
 * which are sent as a create request. Then the user enters the PIN that arrives, which is sent as
 * a recovery request once it reaches six characters. Replies come through viewModel.liveState and
 * either open the PIN step with a resend countdown, show an inline error, or go to the result
 * screen. A text watcher keeps the phone field in a bracketed mask, and an SMS Retriever receiver
 * opens the consent prompt whose message fills the PIN field.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword.PswRecoveryUserData
import com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword.PswRequestCreateData
import com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword.PswValue
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputEditText
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.authorization.ToolbarInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.utils.customviews.CustomKeyboardView
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import unnamed.KeyboardCallbacks
import unnamed.RequestPasswordBinding
import unnamed.SmsConsentStarter
import unnamed.TraceMarker
import unnamed.hide
import unnamed.show
import unnamed.textChangedListener
import java.util.Locale

class RequestPasswordFragment :
    BaseFragment<RequestPasswordViewModel, RequestPasswordBinding>() {

    /**
     * Set in onAttach only when the host activity implements the interface; every use is a safe
     * call, so a host without it gets no loader or toolbar updates.
     */
    private var loaderListener: LoaderInteractionListener? = null
    private var toolbarListener: ToolbarInteractionListener? = null

    private val navArgs by navArgs<RequestPasswordFragmentArgs>()

    override val viewModel by viewModel<RequestPasswordViewModel>()

    /**
     * Resend countdown started in onStatusSuccess; it is cancelled and cleared before navigating
     * away and in onDestroyView so its callbacks do not touch views that are gone.
     */
    private var timer: CountDownTimer? = null

    /**
     * Name of the extra request field from the navigation args, used as the key of the phone value
     * in both create requests.
     */
    private var fieldKey: String? = null

    private val baseValue = 0

    /**
     * Lower-case words, one of which must appear in a consented SMS before a PIN is taken from it.
     */
    private val smsCodeKeywords = arrayOf("код", "code", "pin")

    /**
     * Matches the first run of three to seven digits; a longer run such as 12345678 yields its
     * first seven, 1234567.
     */
    private val pinPattern = "\\d{3,7}".toRegex()

    /**
     * Characters a typed last character may be; anything else, including a hyphen or a space, is
     * removed before the phone is reformatted.
     */
    private val phoneAllowedChars = "0123456789()"

    /**
     * Request code that links the consent activity started by smsReceiver to onActivityResult.
     */
    private val smsRequestCode = 3

    /**
     * Receives SMS Retriever broadcasts and, on a successful status, starts the consent intent
     * they carry so the user can let the app read the message; a missing status, intent or
     * activity ends the handling silently.
     */
    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION != intent?.action) return
            val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
            if (status.statusCode == CommonStatusCodes.SUCCESS) {
                val consentIntent =
                    intent.extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                if (consentIntent != null) {
                    try {
                        startActivityForResult(consentIntent, smsRequestCode)
                    } catch (_: ActivityNotFoundException) {
                        // ignore
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        TraceMarker(19).mark()

        // Sets up the login step: the custom keyboard types into the PIN field, the PIN layout and
        // resend button start hidden, and the login is prefilled from the navigation args with the
        // cursor at its end.
        binding?.run {
            customKeyboardViewRequestPassword.bindKeys(editTextPin, false, KeyboardCallbacks.DEFAULT)

            toolbarListener?.onCloseClick()
            toolbarListener?.onMenuClick()

            toolbarListener?.setTitle(requireContext().getString(R.string.title_request_password))

            constraintLayoutLoginLayout.show(true)
            constraintLayoutPinLayout.hide(true)
            buttonReloadPin.hide(true)

            navArgs.run {
                editTextLogin.run {
                    setText(login)
                    requestFocus()
                    setSelection(length())
                }

                // Starts disabled and half transparent; the login and phone watchers turn it on
                // once both fields are valid.
                buttonRequestPasswordConfirm.run {
                    isEnabled = false
                    alpha = 0.5f
                }

                // Each non-USER field shows the extra field group and overwrites its label, hint
                // and fieldKey, so with several such fields the last one wins.
                fields.fields.forEach {
                    if (it.fieldName != "USER") {
                        groupField.show(true)

                        textViewRequestPasswordFieldLabel.text = it.fieldLabel

                        editTextField.hint = it.fieldHint

                        fieldKey = it.fieldName
                    }
                }

                textViewRequestPasswordPhone.text = fields.hello

                // Sends the login under USER and the normalized phone, prefixed with +7, under
                // fieldKey; the reply comes back through liveState.
                buttonRequestPasswordConfirm.setOnClickListener {
                    viewModel.transport.send(
                        PswRequestCreateData(
                            mutableListOf<PswValue>().apply {
                                add(
                                    PswValue(
                                        "USER",
                                        editTextLogin.text.toString()
                                    )
                                )
                                add(
                                    PswValue(
                                        fieldKey.toString(),
                                        getPhoneNumber()
                                    )
                                )
                            }
                        )
                    )
                }
            }
        }

        // Every PIN edit resets the text colour. A PIN of exactly six characters, whether typed or
        // filled from an SMS, shows the loader and is sent as the single PIN value with the
        // argument 1.
        binding?.editTextPin?.textChangedListener { pin ->
            binding?.editTextPin?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    2131099682
                )
            )

            if (pin.length > baseValue && pin.length == 6) {
                loaderListener?.showLoader()
                viewModel.transport.send(
                    PswRecoveryUserData(
                        mutableListOf<PswValue>().apply {
                            add(
                                PswValue(
                                    "PIN",
                                    pin
                                )
                            )
                        },
                        1
                    )
                )
            }
        }

        // The phone watcher is attached by reference so setFieldText can detach and reattach it
        // around its own edits.
        binding?.editTextField?.addTextChangedListener(phoneTextWatcher)
        // Repeats the validity check of phoneTextWatcher for login edits, so the button also
        // reacts when only the login changes; both copies must stay the same. A field turns shark
        // when valid and grey when not.
        binding?.editTextLogin?.textChangedListener {

            binding?.run {
                val isPhoneValid = isPhoneValid()
                val isLoginValid = editTextLogin.text?.toString() != ""

                editTextField.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (isPhoneValid) com.dorbero.invest.R.color.shark else com.dorbero.invest.R.color.grey
                    )
                )

                editTextLogin.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (isLoginValid) com.dorbero.invest.R.color.shark else com.dorbero.invest.R.color.grey
                    )
                )

                val submit = buttonRequestPasswordConfirm

                if (isPhoneValid && isLoginValid) {
                    submit.alpha = 1f
                    submit.isEnabled = true
                } else {
                    submit.alpha = 0.5f
                    submit.isEnabled = false
                }
            }
        }

        binding?.run {
            // A resend uses the login from the login field, the same one the request was made for.
            buttonReloadPin.setOnClickListener {
                viewModel.transport.send(
                    PswRequestCreateData(
                        mutableListOf<PswValue>().apply {
                            add(
                                PswValue(
                                    "USER",
                                    editTextLogin.text.toString()
                                )
                            )
                            add(
                                PswValue(
                                    fieldKey.toString(),
                                    getPhoneNumber()
                                )
                            )
                        }
                    )
                )
            }

            // Clearing the phone field runs phoneTextWatcher, which leaves only +7, fails
            // validation and disables submit again.
            buttonRequestPasswordPhoneClear.setOnClickListener {
                editTextField.text?.clear()
            }

            buttonRequestPasswordPinClear.setOnClickListener {
                editTextPin.text?.clear()
            }
        }

        // Each reply hides the loader and clears the previous error before routing on status.
        // Status 1 with a repeat count of -1 goes to the result screen with a fixed message, and
        // any other 1 opens the PIN step. Status 7 goes there asking for approval, and any code
        // not listed goes there without it.
        viewModel.liveState.observe(viewLifecycleOwner) { pswRecovery ->
            loaderListener?.hideLoader()
            binding?.textViewError?.text = ""
            val text = pswRecovery.resultText
            when (pswRecovery.status) {
                1 -> if (pswRecovery.repeatTimerCount != -1) {
                    onStatusSuccess(pswRecovery.timerCount, pswRecovery.repeatTimerCount)
                } else {
                    navigateToResult(getString(2131952159), false)
                }
                7 -> navigateToResult(text, true)
                // Block PIN input and show the message inline
                6, 10, 11 -> binding?.run {
                    editTextPin.isEnabled = false
                    editTextPin.setText("")
                    textViewError.text = text
                }
                else -> navigateToResult(text, false)
            }
        }

        context?.let { ctx ->
            SmsConsentStarter(ctx).start()
        }
        // The receiver is registered each time the view is created and unregistered in
        // onDestroyView; requiring SmsRetriever.SEND_PERMISSION limits which senders can deliver
        // this broadcast to it.
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Android 13 added an explicit exported flag for runtime receivers; earlier releases use
        // the call without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.let { ctx ->
                ContextCompat.registerReceiver(
                    ctx,
                    smsReceiver,
                    intentFilter,
                    SmsRetriever.SEND_PERMISSION,
                    null,
                    ContextCompat.RECEIVER_EXPORTED
                )
            }
        } else {
            @Suppress("DEPRECATION")
            context?.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    /**
     * Watches connection status from the app event flow while scope lives: a reconnect drops the
     * transport and leaves the screen, a disconnect only leaves it, and every other state is
     * ignored.
     */
    override fun onViewModelStarted() {
        GlobalContext.get().get<AppEventFlow>()
            .onBehaviour(AppEvents.ConnectionStatusEvent::class)
            ?.onEach { status ->
                when (status.state) {
                    AppEvents.ConnectionState.Reconnect -> {
                        viewModel.transport.disconnect()
                        findNavController().popBackStack()
                    }

                    AppEvents.ConnectionState.Disconnected -> {
                        findNavController().popBackStack()
                    }

                    else -> Unit
                }
            }?.collect(scope)
    }

    /**
     * Inflates the layout and assigns binding from its child views, with the root cast to
     * ConstraintLayout.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        val view = inflater.inflate(2131558654, container, false)

        // Every child view is required; a missing one fails with its resource name
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val buttonReloadPin: Button = findRequired(2131361992)
        val buttonRequestPasswordConfirm: Button = findRequired(2131361995)
        val constraintLayoutLoginLayout: ConstraintLayout = findRequired(2131362134)
        val constraintLayoutPinLayout: ConstraintLayout = findRequired(2131362135)
        val customKeyboardViewRequestPassword: CustomKeyboardView = findRequired(2131362157)
        val editTextField: TextInputEditText = findRequired(2131362268)
        val editTextLogin: TextInputEditText = findRequired(2131362269)
        val editTextPin: EditText = findRequired(2131362274)
        val groupField: Group = findRequired(2131362378)
        val buttonRequestPasswordPhoneClear: ImageView = findRequired(2131362436)
        val buttonRequestPasswordPinClear: ImageView = findRequired(2131362437)
        val textViewRequestPasswordFieldLabel: TextView = findRequired(2131362996)
        findRequired<TextView>(2131363014)
        findRequired<TextView>(2131363040)
        val textView3041: TextView = findRequired(2131363041)
        val textView3042: TextView = findRequired(2131363042)
        val textViewTimerPin: TextView = findRequired(2131363073)
        val textViewRequestPasswordPhone: TextView = findRequired(2131363074)

        binding =
            RequestPasswordBinding(
                view as ConstraintLayout,
                buttonReloadPin,
                buttonRequestPasswordConfirm,
                constraintLayoutLoginLayout,
                constraintLayoutPinLayout,
                customKeyboardViewRequestPassword,
                editTextField,
                editTextLogin,
                editTextPin,
                groupField,
                buttonRequestPasswordPhoneClear,
                buttonRequestPasswordPinClear,
                textViewRequestPasswordFieldLabel,
                textView3041,
                textView3042,
                textViewTimerPin,
                textViewRequestPasswordPhone
            )
    }

    /**
     * Keeps the phone field in a (XXX) XXX-XX-XX mask of at most ten digits and refreshes the
     * submit state on every change.
     */
    private val phoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (!s.isNullOrEmpty() && s.last() !in phoneAllowedChars) {
                setFieldText(s.subSequence(0, s.length - 1).toString())
            }

            binding?.run {
                val isPhoneValid = isPhoneValid()
                val isLoginValid = editTextLogin.text?.toString() != ""

                editTextField.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (isPhoneValid) com.dorbero.invest.R.color.shark else com.dorbero.invest.R.color.grey
                    )
                )

                editTextLogin.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (isLoginValid) com.dorbero.invest.R.color.shark else com.dorbero.invest.R.color.grey
                    )
                )

                val submit = buttonRequestPasswordConfirm

                if (isPhoneValid && isLoginValid) {
                    submit.alpha = 1f
                    submit.isEnabled = true
                } else {
                    submit.alpha = 0.5f
                    submit.isEnabled = false
                }
            }

            // Strips the mask to bare digits before rebuilding it.
            val field = binding?.editTextField ?: return
            val fieldText = field.text.toString()
            val text = fieldText
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")

            var result = ""
            // lastFormattedPhone is the text this watcher wrote last time; comparing lengths with
            // it tells a deletion from an insertion.
            val lastChar = lastFormattedPhone.lastOrNull()?.toString() ?: ""

            // A deleted formatting character also removes the digit before it
            val cutText = if (fieldText.length < lastFormattedPhone.length && (lastChar == "(" || lastChar == ")" || lastChar == "-" || lastChar == " ")) {
                // For example, backspacing the space of "(900) " leaves "(900)", which is shorter
                // than the stored text ending in a space, so the digits 900 become 90 and the
                // field shows "(90".
                text.dropLast(1)
            } else {
                text
            }

            // More than ten digits are cut to the first ten.
            val limitedText = when {
                cutText.length > 10 -> cutText.substring(0, 10)
                else -> cutText
            }

            // Builds the mask by digit position: 9001234567 gives (900) 123-45-67, and a partial
            // 900 gives "(900) " with a trailing space.
            for (i in limitedText.indices) {
                val char = limitedText[i]
                when (i) {
                    0 -> {
                        result += "($char"
                    }

                    2 -> {
                        result += "$char) "
                    }

                    5, 7 -> {
                        result += "$char-"
                    }

                    else -> {
                        result += char
                    }
                }
            }

            // Stored before setFieldText so the next change is compared with what is shown now.
            lastFormattedPhone = result

            setFieldText(result)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Counts the +7 prefix, so twelve characters mean ten digits: a full mask passes, while nine
     * digits give 2 + 9 = 11 characters and fail.
     */
    fun isPhoneValid() = getPhoneNumber().let { phoneNumber -> phoneNumber.isNotEmpty() && phoneNumber.length >= 12 }

    /**
     * Removes brackets, hyphens and spaces from the field and prefixes +7; an empty field gives
     * just +7.
     */
    fun getPhoneNumber() = binding?.editTextField?.text?.toString().orEmpty()
        .let {
            "+7" + it
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
        }

    /**
     * Starts empty, so the first edit is never treated as a deleted formatting character.
     */
    private var lastFormattedPhone = ""

    /**
     * Moves from the login step to the PIN step: fills the hint with timerCount, clears the PIN,
     * retitles the toolbar and focuses the PIN field. A nonzero repeatTimerCount hides the resend
     * button behind a countdown; zero offers resend at once.
     */
    private fun onStatusSuccess(timerCount: Int, repeatTimerCount: Int) {
        binding?.run {
            textViewPinHint.text = getString(2131951674, timerCount)
            editTextPin.setText("")
            toolbarListener?.setTitle(requireContext().getString(2131951784))
            constraintLayoutLoginLayout.hide(true)
            constraintLayoutPinLayout.show(true)
            editTextPin.requestFocus()
            if (repeatTimerCount != 0) {
                textViewTimerPin.show(true)
                buttonReloadPin.hide(true)
                // For example, a count of 30 gives (30 + 1) * 1000 = 31000 ms.
                timer = createTimer(
                    TimerTickCallback(this, this@RequestPasswordFragment),
                    TimerFinishedCallback(this),
                    (repeatTimerCount + 1) * 1000L
                ).start()
            } else {
                textViewTimerPin.hide(true)
                buttonReloadPin.show(true)
            }
        }
    }

    /**
     * Stops the countdown, opens the result screen with the message and approval flag, then
     * disconnects the transport.
     */
    private fun navigateToResult(
        text: String,
        needApprove: Boolean
    ) {
        timer?.cancel()
        timer = null
        val action = RequestPasswordFragmentDirections.ActionRequestPasswordDestToRequestPasswordResultDest(
            needApprove,
            text
        )

        findNavController().navigate(action)

        viewModel.transport.disconnect()
    }

    /**
     * Detaches phoneTextWatcher while writing so the write does not run afterTextChanged again,
     * then puts the cursor at the end.
     */
    private fun setFieldText(text: String) {
        binding?.editTextField?.let { editText ->
            editText.removeTextChangedListener(phoneTextWatcher)
            editText.setText(text)
            editText.setSelection(text.length)

            editText.addTextChangedListener(phoneTextWatcher)
        }
    }

    /**
     * Only a result for smsRequestCode with RESULT_OK and a message is used. If the lower-cased
     * message holds one of smsCodeKeywords, its first digit run becomes the PIN; otherwise the
     * field is cleared. For example, "Your code 123456" fills 123456, and the six-character PIN
     * listener then sends it.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != smsRequestCode) return
        if (resultCode != Activity.RESULT_OK) return
        val message = data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        val hasCodeWord = smsCodeKeywords.any { it in message.lowercase(Locale.getDefault()) }
        val pin = if (hasCodeWord) {
            pinPattern.find(message)?.value ?: ""
        } else {
            ""
        }
        binding?.editTextPin?.setText(pin)
    }

    /**
     * Picks up the loader and toolbar listeners from the host context when it implements them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoaderInteractionListener) {
            loaderListener = context
        }
        if (context is ToolbarInteractionListener) {
            toolbarListener = context
        }
    }

    /**
     * Undoes what onViewCreated set up: the countdown, the loader and the SMS receiver
     * registration.
     */
    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        loaderListener?.hideLoader()
        super.onDestroyView()
        context?.unregisterReceiver(smsReceiver)
    }

    override fun onDetach() {
        super.onDetach()
        toolbarListener = null
    }
}
