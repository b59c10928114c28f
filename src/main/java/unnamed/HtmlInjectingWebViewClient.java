/*
 * Serves a WebView's requests through its own OkHttp client, which is built with custom handshake
 * certificates, and rebuilds HTML pages by inlining their stylesheet. An .html response is stored
 * in htmlBuffer. If the page links no stylesheet, it is posted to the view at once. Otherwise a
 * later .css response is appended as a style tag and the combined page is posted. The buffer and
 * the stylesheetLinked flag are shared across requests under the object's lock, so the order in
 * which page and stylesheet responses arrive decides the result. Taps on links are handed to other
 * apps through a VIEW intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorbero.invest.di.services.CertificatesHelperKt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HtmlInjectingWebViewClient extends WebViewClient {
    /**
     * Set from the last buffered page; a .css response is appended only while this is true.
     */
    public boolean stylesheetLinked;
    /**
     * Holds the last page plus any inlined CSS, and starts empty.
     */
    public String htmlBuffer = "";

    public static final int NO_FLAGS = 0;
    /**
     * Built once per client; every intercepted http request goes through it.
     */
    public final OkHttpClient httpClient = CertificatesHelperKt.sslSocketFactoryWithHandshakeCertificates(new OkHttpClient.Builder()).build();

    public final void injectHtml(final WebView view, final String html) {
        // Posted to the main looper because WebView must be touched on the UI thread, while
        // shouldInterceptRequest runs on a background thread.
        new Handler(Looper.getMainLooper()).post(new HtmlPostRunnable(view, html, this, 1));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The string overload keeps navigation inside this same view and reports it as handled.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Context context;
        // The request overload sends the URL to an external app instead; a null request gives a
        // VIEW intent with no data.
        Intent intent = new Intent("android.intent.action.VIEW", request != null ? request.getUrl() : null);
        intent.setFlags(268435456);
        // Without a view or a context the load is still reported as handled, so the WebView does
        // not load it either.
        if (view == null || (context = view.getContext()) == null) {
            return true;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String urlStr) {
        // Any URL without "http" anywhere in it returns null, so the WebView loads it itself.
        if (!urlStr.contains("http")) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(urlStr).build();
            // Runs synchronously on the calling thread.
            Response response = this.httpClient.newCall(request).execute();
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody != null ? responseBody.bytes() : null;
            // If there is no body, null hands the request back to the WebView.
            if (bytes == null) {
                return null;
            }
            String body = new String(bytes, StandardCharsets.UTF_8);
            final ByteArrayInputStream stream;
            // Guards the buffer and the flag when page and stylesheet requests run at the same
            // time.
            synchronized (this) {
                // A page that links a stylesheet is held back until its CSS arrives and is inlined.
                if (urlStr.contains(".html")) {
                    new Handler(Looper.getMainLooper()).post(new ViewRunnable(12, view));
                    this.htmlBuffer = body;
                    // Spaces are removed so that, for example, rel = "stylesheet" still matches
                    // rel="stylesheet".
                    String compactBody = body.replace(" ", "");
                    this.stylesheetLinked = compactBody.contains("<link") && compactBody.contains("rel=\"stylesheet\"");
                    if (!this.stylesheetLinked) {
                        String html = body;
                        this.htmlBuffer = html;
                        injectHtml(view, html);
                    }
                } else if (urlStr.contains(".css") && this.stylesheetLinked) {
                    // Each stylesheet goes after the page markup, so two stylesheets leave the
                    // page followed by both style tags in arrival order.
                    String styleTag = "<style> " + body + " </style>";
                    String styledHtml = this.htmlBuffer + styleTag;
                    this.htmlBuffer = styledHtml;
                    injectHtml(view, styledHtml);
                }
                // Both HTML and CSS requests are answered with the current buffer; any other
                // resource gets its fetched bytes.
                stream = (urlStr.contains(".html") || urlStr.contains(".css"))
                        ? new ByteArrayInputStream(this.htmlBuffer.getBytes(StandardCharsets.UTF_8))
                        : new ByteArrayInputStream(bytes);
            }
            // The response encoding is utf-8, matching the buffered page's bytes; the MIME type is
            // left empty.
            String encoding = "utf-8";
            return new WebResourceResponse("", encoding, stream);
        } catch (IOException e) {
            // A network failure returns null and leaves the request to the WebView.
            e.printStackTrace();
            return null;
        }
    }
}
