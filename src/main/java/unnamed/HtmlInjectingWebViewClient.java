package unnamed;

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

/**
 * Fetches pages through its own client and serves a buffered copy of the HTML back to the WebView.
 */
public class HtmlInjectingWebViewClient extends WebViewClient {
    public boolean stylesheetLinked;
    public String htmlBuffer = "";

    public static final int NO_FLAGS = 0;
    public final po1 httpClient = new po1(CertificatesHelperKt.sslSocketFactoryWithHandshakeCertificates(new oo1()));

    public final void injectHtml(final WebView view, final String html) {
        // shouldInterceptRequest runs off the main thread, but WebView calls must happen on the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new HtmlPostRunnable(view, html, this, 1));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This overload reloads the URL in the same view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Context context;
        // This overload hands the URL to another app, and always returns true so the WebView never
        // loads it.
        Intent intent = new Intent("android.intent.action.VIEW", request != null ? request.getUrl() : null);
        // This is FLAG_ACTIVITY_NEW_TASK, needed because the view's context may not be an
        // Activity.
        intent.setFlags(268435456);
        if (view == null || (context = view.getContext()) == null) {
            return true;
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String urlStr) {
        if (!ig2.S0(urlStr, "http")) {
            // Returning null lets the WebView load the request itself.
            return null;
        }
        try {
            f42 requestBuilder = new f42();
            requestBuilder.d(urlStr);
            h52 response = new uz1(this.httpClient, requestBuilder.a(), false).e();
            j52 responseBody = response.h;
            String body = responseBody != null ? responseBody.o() : null;
            if (body == null) {
                return null;
            }
            // A page that links a stylesheet is held back until its CSS arrives and is inlined.
            if (ig2.S0(urlStr, ".html")) {
                new Handler(Looper.getMainLooper()).post(new ViewRunnable(12, view));
                this.htmlBuffer = body;
                String compactBody = ig2.o1(body, " ", "", false);
                this.stylesheetLinked = ig2.S0(compactBody, "<link") && ig2.S0(compactBody, "rel=\"stylesheet\"");
                if (!this.stylesheetLinked) {
                    String html = MetaKeyState.q(body, "");
                    this.htmlBuffer = html;
                    injectHtml(view, html);
                }
            } else if (ig2.S0(urlStr, ".css") && this.stylesheetLinked) {
                String styleTag = "<style> " + body + " </style>";
                this.htmlBuffer = MetaKeyState.q(this.htmlBuffer, "");
                String styledHtml = MetaKeyState.q(this.htmlBuffer, styleTag);
                this.htmlBuffer = styledHtml;
                injectHtml(view, styledHtml);
            }
            // Both .html and .css requests are answered with the buffered page, not the fetched
            // body.
            final ByteArrayInputStream stream = (ig2.S0(urlStr, ".html") || ig2.S0(urlStr, ".css"))
                    ? new ByteArrayInputStream(this.htmlBuffer.getBytes(ym.a))
                    : new ByteArrayInputStream(body.getBytes(ym.a));
            // The content-encoding header is used as the response encoding, falling back to utf-8;
            // the MIME type is left empty.
            String encoding = response.g.h("content-encoding");
            if (encoding == null) {
                encoding = "utf-8";
            }
            return new WebResourceResponse("", encoding, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
