/*
 * Shows an account refill page in a WebView whose URL depends on whether the client has a broker
 * code and any IIS codes, while MNPWebViewClient writes those codes into the loaded page. A button
 * opens the account-in link from the settings through an ACTION_VIEW intent. inflateBinding looks
 * up both required child views and builds the binding from them, or throws with the name of the
 * first view not found; onViewCreated then reads that binding.
 */
package com.dorbero.invest.ui.more.mnp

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
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentMnpBinding
import unnamed.ScreenEvent
import unnamed.disable

class MnpFragment : BaseFragment<MnpViewModel, FragmentMnpBinding>() {
    override val viewModel: MnpViewModel by viewModel()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenEvent(21).send()

        val webView = WebView(requireContext().applicationContext)
        webView.settings.javaScriptEnabled = true
        // brokerCode and iisCodes are recomputed from the account service on every read, so the
        // values given to the client and the values checked for the URL are read separately.
        webView.webViewClient = MNPWebViewClient(viewModel.brokerCode, viewModel.iisCodes)
        val hasBrokerCode = viewModel.brokerCode.isNotEmpty()
        val hasIisCodes = viewModel.iisCodes.isNotEmpty()
        webView.loadUrl(viewModel.investSettings.getRefillAccountLink(hasBrokerCode, hasIisCodes))
        binding?.let { binding ->
            binding.webContainer.addView(webView)
            // The button keeps its layout state unless accountInLink is non-empty; it opens that link.
            if (viewModel.investSettings.settings.accountInLink.isNotEmpty()) {
                binding.buttonGo.disable(false)
                binding.buttonGo.setOnClickListener {
                    // The link is validated on every tap, so a non-empty link that is not a valid
                    // URL makes the tap do nothing.
                    if (URLUtil.isValidUrl(viewModel.investSettings.settings.accountInLink)) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.investSettings.settings.accountInLink)))
                    }
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        with(inflater.inflate(R.layout.fragment_mnp, container, false)) {
            // Id of the view that is reported if it cannot be found
            var missingId = 2131361987
            val buttonGo = ViewBindings.findChildViewById<Button>(this, 2131361987)
            if (buttonGo != null) {
                // missingId is advanced before each next lookup, so the exception names whichever
                // view was not found first.
                missingId = 2131362680
                val webContainer = ViewBindings.findChildViewById<FrameLayout>(this, 2131362680)
                if (webContainer != null) {
                    binding = FragmentMnpBinding(this as ConstraintLayout, buttonGo, webContainer)
                    return
                }
            }
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
