/*
 * Shows an offer page inside a WebView and adds a button that opens the account link. The
 * navigation arguments supply the title, the offer URL and the account URL. onAttach runs first
 * and picks up the title listener. onCreateView then builds the binding from the inflated layout.
 * onViewCreated relies on that binding to place the WebView and wire the button, and onDestroyView
 * drops the listener again.
 */
package com.dorbero.invest.ui.instrument

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import unnamed.FragmentOffersBinding
import unnamed.HtmlInjectingWebViewClient

/**
 * Shows the offer page in a WebView, with a button that opens the account link.
 */
class OffersFragment : Fragment() {

    /**
     * Read lazily from the fragment arguments through OffersFragmentArgs.fromBundle, so a missing
     * or null argument throws on first access.
     */
    private val navArgs: OffersFragmentArgs by navArgs()

    private var titleListener: OnTitleNameInteractionListener? = null
    private var binding: FragmentOffersBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (context as? OnTitleNameInteractionListener)?.let { titleListener = it }
        titleListener?.showTitle(navArgs.offerTitle, false, 0f)
        // The WebView is created in code rather than taken from the layout, and it starts loading
        // before it is added to the frame layout below.
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = HtmlInjectingWebViewClient()
        webView.loadUrl(navArgs.offerLink)
        // binding is set in onCreateView, which runs before this method.
        binding?.apply {
            layout.addView(webView)
            button.setOnClickListener {
                // Only a link that URLUtil accepts opens a VIEW intent; any other link does nothing.
                if (URLUtil.isValidUrl(navArgs.accountLink)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(navArgs.accountLink)))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTitleNameInteractionListener) titleListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558643, container, false)
        // id of the first required view that is missing from the layout
        var missingId = 2131361987
        // Each required child is looked up in turn, and missingId is moved to the next ID before
        // that lookup, so the exception names the first view that is absent.
        val button: Button? = ViewBindings.findChildViewById(view, 2131361987)
        if (button != null) {
            missingId = 2131362681
            val layout: FrameLayout? = ViewBindings.findChildViewById(view, 2131362681)
            if (layout != null) {
                binding = FragmentOffersBinding(view as ConstraintLayout, button, layout)
                return binding!!.root
            }
        }
        // Turns the numeric ID into its resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view and set again by onAttach or onViewCreated.
        titleListener = null
    }
}
