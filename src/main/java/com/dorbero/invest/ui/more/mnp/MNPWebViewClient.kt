/*
 * After each page finishes loading, fills the page's empty broker-code and IIS-code spans with the
 * codes given at construction.
 */
package com.dorbero.invest.ui.more.mnp

import android.webkit.WebView
import unnamed.HtmlInjectingWebViewClient

class MNPWebViewClient(private val brokerCode: String, private val iisCodes: List<String>) : HtmlInjectingWebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Several IIS codes are joined as "A, B"; an empty list leaves the IIS span empty.
        val iis = if (iisCodes.isNotEmpty()) iisCodes.joinToString(", ") else ""
        view?.loadUrl(
            "javascript:(function(){" +
                    "document.body.innerHTML = document.body.innerHTML." +
                    "replaceAll('code_bo\"></span>', 'code_bo\">$brokerCode</span>')." +
                    "replaceAll('code_iis\"></span>', 'code_iis\">$iis</span>')" +
                    "})()"
        )
    }
}
