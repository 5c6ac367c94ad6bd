package com.obraro.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Ref;

/**
 * Opens an address the page asks for in the activity's second web view, with the progress bar
 * showing until that page has loaded.
 */
public final class ActivityWebClient extends WebViewClient {
    private final Activity activity;
    private final Ref.ObjectRef<WebView> webView;
    private final Ref.ObjectRef<View> progressBar;

    public ActivityWebClient(Activity activity, Ref.ObjectRef<WebView> webView, Ref.ObjectRef<View> progressBar) {
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /** May be called from any thread (the page's bridge calls come on a background one). */
    public void open(String url) {
        activity.runOnUiThread(() -> {
            progressBar.element.setVisibility(View.VISIBLE);
            webView.element.setVisibility(View.VISIBLE);
            webView.element.setWebViewClient(this);
            webView.element.loadUrl(url);
        });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.element.setVisibility(View.GONE);
    }
}
