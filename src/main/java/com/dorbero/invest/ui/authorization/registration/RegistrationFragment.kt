/*
 * Shows the client registration web page inside a WebView. When the view is created, the fragment
 * takes the cabinet URL from the app-info settings held by its view model and loads it, and its
 * button pops the navigation back stack.
 */
package com.dorbero.invest.ui.authorization.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import com.solnerix.gpbkmmcore.services.gpbsettings.SettingsXMLContainer
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentRegistrationBinding

/**
 * Фрагмент для отображения url с WEB-реализацией регистрации клиента
 */
class RegistrationFragment : BaseFragment<RegistrationViewModel, FragmentRegistrationBinding>() {

    companion object {
        const val DEFAULT_INT = 0
    }
    override val viewModel by viewModel<RegistrationViewModel>()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        binding = FragmentRegistrationBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.button?.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is read only after super.onCreateView returns; if it is still null, the safe
        // calls skip the whole WebView setup.
        val root = super.onCreateView(inflater, container, savedInstanceState)

        // The safe cast gives null unless the settings are in the Initialized state; then nothing
        // is loaded and the WebView stays empty.
        val settingsXML = (viewModel.appInfoService.settingsXML as? SettingsXMLContainer.Initialized)
        val cabinetUrl = settingsXML?.cabinetUrl

        if (cabinetUrl != null) {
            binding?.webView?.apply {
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
                // A plain WebViewClient makes link clicks load inside this WebView instead of
                // being handed to another app.
                webViewClient = WebViewClient()
                loadUrl(cabinetUrl)
            }
        }


        return root
    }
}
