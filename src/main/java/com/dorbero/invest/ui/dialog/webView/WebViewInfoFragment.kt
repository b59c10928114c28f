/*
 * Shows a web page named by the navigation arguments inside a fragment. The url and title come
 * from WebViewInfoFragmentArgs, and the url is also passed to the view model's Koin parameters.
 * When the view is created, the title goes to the host activity if it implements the title
 * listener, and a new JavaScript-enabled WebView is added to the binding's container. The listener
 * is set in onAttach and cleared in onDetach, so titles reach the host only while the fragment is
 * attached.
 */
package com.dorbero.invest.ui.dialog.webView

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.navigation.fragment.navArgs
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.HtmlInjectingWebViewClient
import unnamed.WebViewInfoBinding

class WebViewInfoFragment :
    BaseFragment<WebViewInfoViewModel, WebViewInfoBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private var titleListener: OnTitleNameInteractionListener? = null
    private val navArgs by navArgs<WebViewInfoFragmentArgs>()
    override val viewModel by viewModel<WebViewInfoViewModel> { parametersOf(navArgs.url) }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_web_view_info, container, false)
            ?: throw NullPointerException("rootView")
        // The cast requires the root of fragment_web_view_info to be a FrameLayout, which serves
        // as both the binding root and its container.
        val layout = view as FrameLayout
        binding = WebViewInfoBinding(layout, layout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null title skips the call, so the host's current title stays as it is.
        navArgs.title?.let { title ->
            titleListener?.showTitle(title, false, 0f)
        }
        // The WebView is built each time the view is created, using the application context rather
        // than the activity.
        val webView = WebView(requireContext().applicationContext).apply {
            with(settings) {
                javaScriptEnabled = true
            }
            webViewClient = HtmlInjectingWebViewClient()
            loadUrl(navArgs.url)
        }
        // If binding is null here, the WebView is loaded but never shown.
        binding?.container?.addView(webView)
    }

    /**
     * Called when the Fragment is attached to its parent Activity.
     *
     * @param context  Context that receives title updates if it implements the listener
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener leaves this null, so showTitle calls do
        // nothing.
        titleListener = context as? OnTitleNameInteractionListener
    }

    /**
     * Called before the Fragment is detached from its parent Activity.
     */
    override fun onDetach() {
        super.onDetach()
        titleListener = null
    }
}
