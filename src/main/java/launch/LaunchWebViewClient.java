package launch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import callbacks.JsCallback;

/** The launch screen's web view client: tells [callback] when the page has loaded. */
public final class LaunchWebViewClient extends WebViewClient {
    public JsCallback callback;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onPageLoaded();
        }
    }
}
