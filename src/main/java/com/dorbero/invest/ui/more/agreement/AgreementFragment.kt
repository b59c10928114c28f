/*
 * Shows the agreement page in a WebView built in code, with JavaScript on, loading the view
 * model's agreement link and placed inside the layout's container. inflateBinding must run before
 * onViewCreated, because it builds the binding from the inflated root FrameLayout. The host
 * activity is kept as a toolbar listener only between onAttach and onDetach, and only when it
 * implements that interface.
 */
package com.dorbero.invest.ui.more.agreement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.ToolbarInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentAgreementBinding
import unnamed.HtmlInjectingWebViewClient
import unnamed.ScreenTracker

class AgreementFragment : BaseFragment<AgreementViewModel, FragmentAgreementBinding>() {
    override val viewModel: AgreementViewModel by viewModel()

    private var toolbarListener: ToolbarInteractionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenTracker(7).track()
        toolbarListener?.onCloseClick()

        // The WebView is built on the application context rather than the fragment's, so it holds
        // no reference to the activity.
        val w = WebView(requireContext().applicationContext)
        w.settings.javaScriptEnabled = true
        w.webViewClient = HtmlInjectingWebViewClient()
        w.loadUrl(viewModel.agreementLink)

        // When binding is null, the page still loads but the WebView is never attached, so nothing
        // is shown.
        binding?.container?.addView(w)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarInteractionListener) {
            toolbarListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        toolbarListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_agreement, container, false)
            ?: throw NullPointerException("rootView")
        // The cast assumes the layout's root is a FrameLayout, which the binding receives as both
        // its root and its container.
        val frm = view as FrameLayout
        binding = FragmentAgreementBinding(frm, frm)
    }
}
