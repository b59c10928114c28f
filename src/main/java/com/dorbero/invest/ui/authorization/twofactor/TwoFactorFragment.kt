/*
 * Collects a six-digit second-factor PIN from a custom keyboard, sends it as a PinAnswer over the
 * view model's transport, and shows and hides the host's loader around the exchange. In parallel
 * it asks Play services for SMS user consent and registers a receiver that opens the consent
 * screen. When the user approves, a digit run from a message containing a keyword is written into
 * the same input field. View model events close the screen on an answer, clear the field when a
 * PIN is requested again, and report errors; a disconnect event also backs out. Listeners are
 * taken from the host in onAttach and cleared in onDetach, and the receiver registered in
 * onViewCreated is unregistered in onDestroyView.
 */
package com.dorbero.invest.ui.authorization.twofactor

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.PinAnswer
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.utils.doValidation
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.login.getErrorText
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.utils.customviews.CustomKeyboardView
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import unnamed.KeyboardViewHolder
import unnamed.onTextChanged
import unnamed.ScreenStartCall
import java.util.Locale

class TwoFactorFragment :
    BaseFragment<TwoFactorViewModel, KeyboardViewHolder>() {

    override val viewModel: TwoFactorViewModel by viewModel()

    /**
     * Mirrors the latest input text; it is sent only when it is exactly six characters long.
     */
    private var pinCode = ""
    /**
     * Both listeners stay null when the host does not implement them, so every use is null-safe.
     */
    private var authListener: OnAuthInteractionListener? = null
    private var navListener: OnNavInteractionListener? = null
    // An SMS is only used for autofill if it mentions one of these words
    private val smsKeywords = arrayOf("код", "code", "pin")
    /**
     * The regex returns the first run of three to seven digits; for "12345678" it yields
     * "1234567", because the greedy match stops at seven.
     */
    private val pinRegex = "\\d{3,7}".toRegex()
    /**
     * This request code lets onActivityResult tell the consent screen's result apart from others.
     */
    private val CONSENT_REQUEST = 3
    // Launches the SMS user consent screen once Play services delivers a matching message
    private val smsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                val extras = intent.extras
                // A missing status, or one that is not a Status, ends handling silently.
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return

                // Only SUCCESS is acted on; every other status code is ignored.
                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val consentIntent = intent.extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        try {
                            if (consentIntent != null) {
                                // The user's choice comes back through onActivityResult with
                                // CONSENT_REQUEST.
                                startActivityForResult(consentIntent, CONSENT_REQUEST)
                            }
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenStartCall(29).execute()
        // Clears any loader still showing from the previous step.
        authListener?.hideLoader()

        binding?.let { holder ->
            holder.customKeyboardViewTwoFactor.bindKeys(holder.editTextPinCode)
            holder.editTextPinCode.onTextChanged {
                holder.editTextPinCode.setTextColor(resources.getColor(R.color.white))
                pinCode = it
                // A send happens each time the text becomes exactly six characters. Five
                // characters sends nothing, and a seventh character does not resend.
                if (pinCode.length == 6) {
                    authListener?.showLoader()
                    viewModel.transport.send(PinAnswer().apply {
                        pin = pinCode
                        authType = 1
                    })
                }
            }
        }

        // Any answer closes this screen.
        viewModel.answerReceived.observe(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        viewModel.pinRequested.observe(viewLifecycleOwner) {
            // The text is read before it is cleared, so the toast appears only if a code had been
            // entered when a new PIN is requested.
            val smsWrong = binding?.editTextPinCode?.text?.toString().orEmpty()
            binding?.editTextPinCode?.setText("")
            authListener?.hideLoader()
            if (smsWrong.isNotEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.authorization_wrong_two_factor), Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.authResult.observe(viewLifecycleOwner) { authResult ->
            authResult.doValidation({

                // Without a host listener the fragment pops itself; with one, the host is told the
                // flow was cancelled instead.
                if (authListener == null) {
                    findNavController().popBackStack()
                } else {
                    authListener?.onCancelled()
                }
                authListener?.hideLoader()
            }, { error, description ->
                authListener?.hideLoader()
                context?.let {
                    Toast.makeText(it, description ?: getErrorText(error), Toast.LENGTH_SHORT).show()
                }
            }, {
                it.toInt()
            })
        }

        context?.let {
            // A null sender makes messages from any number eligible for the consent prompt.
            SmsRetriever.getClient(it).startSmsUserConsent(null)
        }
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Android 13+ requires an explicit export flag for runtime receivers
        if (Build.VERSION.SDK_INT >= 33) {
            context?.let {
                // SEND_PERMISSION limits senders to holders of the Play services permission. The
                // receiver is exported because the broadcast comes from another process.
                it.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
            }
        } else {
            context?.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    override fun onViewModelStarted() {
        // onBehaviour may return null, in which case nothing is collected.
        GlobalContext.get().get<AppEventFlow>()
            .onBehaviour(AppEvents.ConnectionStatusEvent::class)
            ?.onEach {
                if (it.state == AppEvents.ConnectionState.Disconnected) {
                    authListener?.hideLoader()
                    // With a nav listener the host handles back; without one the fragment pops its
                    // own back stack entry.
                    navListener?.pressBack()
                    if (navListener == null) {
                        findNavController().popBackStack()
                    }
                }
            }?.collect(scope)
    }

    /**
     * Views are checked in order: keyboard, input, then inputSuffix. missingId tracks the first
     * absent one, so if the keyboard exists but the input does not, the exception names
     * R.id.input. The root must be a ConstraintLayout, or the cast fails.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val root: View = inflater.inflate(R.layout.fragment_two_factor, container, false)

        var missingId = R.id.keyboard
        val keyboard = root.findViewById<CustomKeyboardView>(R.id.keyboard)
        if (keyboard != null) {
            missingId = R.id.input
            val input = root.findViewById<EditText>(R.id.input)
            if (input != null) {
                missingId = R.id.inputSuffix
                if (root.findViewById<TextView>(R.id.inputSuffix) != null) {
                    binding = KeyboardViewHolder(root as ConstraintLayout, keyboard, input)
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    interface OnAuthInteractionListener {
        fun showLoader()
        fun hideLoader()
        fun onCancelled()
    }

    interface OnNavInteractionListener {
        fun pressBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val message = it.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    if (message != null) {
                        // Keywords are matched against a lowercased copy, while digits are taken
                        // from the original text. "Your Code: 482913" yields "482913". A message
                        // without a keyword yields "", which clears the field.
                        val pin = if (smsKeywords.any { message.lowercase(Locale.getDefault()).contains(it) }) {
                            pinRegex.find(message)?.value ?: ""
                        } else {
                            ""
                        }
                        binding?.editTextPinCode?.setText(pin)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves the listener null instead of throwing when the host lacks the interface.
        authListener = context as? OnAuthInteractionListener
        navListener = context as? OnNavInteractionListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onViewCreated, so each view lifetime registers and
        // unregisters exactly once.
        context?.unregisterReceiver(smsReceiver)
    }

    override fun onDetach() {
        super.onDetach()
        // The loader is hidden before the listener is dropped, so the host is not left showing it.
        authListener?.hideLoader()
        authListener = null
        navListener = null
    }

}
