/*
 * Shows the contact page in a WebView built in code, with JavaScript on, loading the view model's
 * contact link into the binding's container. inflateBinding must run first, since it wraps the
 * layout's root FrameLayout, used as both root and container.
 */
package com.dorbero.invest.ui.more.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentContactBinding
import unnamed.HtmlInjectingWebViewClient
import unnamed.ScreenTracker

class ContactFragment : BaseFragment<ContactViewModel, FragmentContactBinding>() {

    override val viewModel: ContactViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenTracker(15).track()

        val w = WebView(requireContext().applicationContext)
        w.settings.javaScriptEnabled = true
        w.webViewClient = HtmlInjectingWebViewClient()
        w.loadUrl(viewModel.contactLink)

        // When binding is null, the page still loads but is never shown.
        binding?.container?.addView(w)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_contact, container, false)
            ?: throw NullPointerException("rootView")
        val frm = view as FrameLayout
        binding = FragmentContactBinding(frm, frm)
    }
}
