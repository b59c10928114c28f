/*
 * Shows the outcome of a password request each time the screen resumes. It logs the screen
 * opening, sets the toolbar title from the boolean result, puts the result text into the text view
 * and wires the button to leave the flow. The toolbar and request callbacks come from the host in
 * onAttach, and only if the host implements the matching interfaces; otherwise those calls are
 * skipped.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.RequestPasswordListener
import com.dorbero.invest.ui.authorization.ToolbarInteractionListener
import unnamed.FragmentRequestPasswordResultBinding
import unnamed.EventLogger

/**
 * Фрагмент для отображения результата запроса пароля.
 * Отображает заданный текстом результат для вывода в зависимости от парамспереданного при переходе.
 */
class RequestPasswordResultFragment: Fragment() {
    companion object {
        const val DEFAULT_INT = 0
    }

    private var binding: FragmentRequestPasswordResultBinding? = null
    private var toolbarListener: ToolbarInteractionListener? = null
    private var requestPasswordListener: RequestPasswordListener? = null

    /**
     * Parsed lazily from the fragment arguments through
     * RequestPasswordResultFragmentArgs.fromBundle, which throws on first access if result or
     * resultText is missing.
     */
    private val navArgs: RequestPasswordResultFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRequestPasswordResultBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding is assigned on the line above.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        EventLogger.logEvent(
            "OpeningScreen",
            "GetPasswordResultControllerScreen",
            "PresentScreen"
        )
        if (!navArgs.result) {
            toolbarListener?.setTitleRes(2131100360)
        }
        toolbarListener?.setTitle(getString(if (navArgs.result) {
            requestPasswordListener?.requestPassword()
            R.string.request_password_result_success
        } else {
            R.string.request_password_result_error
        }))
        binding?.apply {
            textView.text = navArgs.resultText
            button.setOnClickListener {
                // Popping up to requestPasswordDest inclusively removes both the request screen
                // and this result screen, returning to the destination below them.
                findNavController().popBackStack(R.id.requestPasswordDest, true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarInteractionListener) {
            toolbarListener = context
        }
        if (context is RequestPasswordListener) {
            requestPasswordListener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared once the view is gone so the fragment does not keep the old view
        // hierarchy alive; onResume reaches it only through safe calls.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        toolbarListener = null
    }
}
