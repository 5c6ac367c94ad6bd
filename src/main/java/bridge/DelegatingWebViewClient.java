package bridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obraro.jsbridge.BridgeWebView;
import com.obraro.jsbridge.data.JSRequest;

import java.util.List;

/**
 * The bridge web view's own client. When the page has loaded it sends the messages queued before
 * and stops the queueing; every event also goes to the client set from outside, if any.
 */
public final class DelegatingWebViewClient extends WebViewClient {
    public BridgeWebView webView;
    public WebViewClient delegate;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate != null && delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        List<JSRequest> pending = webView.pendingRequests;
        if (pending != null) {
            webView.pendingRequests = null;
            for (JSRequest request : pending) {
                webView.dispatchToJs(request);
            }
        }
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }
}
