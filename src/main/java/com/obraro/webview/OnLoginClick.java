package com.obraro.webview;

import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.internal.Ref;

/** The start button: shows the second web view, with the progress bar until its page has loaded. */
public final class OnLoginClick implements View.OnClickListener {
    private final Ref.ObjectRef<WebView> webView;
    private final Ref.ObjectRef<View> progressBar;

    public OnLoginClick(Ref.ObjectRef<WebView> webView, Ref.ObjectRef<View> progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View view) {
        webView.element.setVisibility(View.VISIBLE);
        if (webView.element.getProgress() < 100) {
            progressBar.element.setVisibility(View.VISIBLE);
        }
    }
}
