package launch;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import ref.ValueRef;

/**
 * The agreement's two buttons. Action 0 (show): the licence panel steps aside and the page shows
 * the agreement. Action 1 (close): the page hides it again, the licence panel comes back and its
 * "read and agree" button shows.
 */
public final class AgreementButtonListener implements View.OnClickListener {
    public static final int SHOW = 0;
    public static final int CLOSE = 1;

    private final Activity activity;
    private final ValueRef licensePanel;
    private final ValueRef webView;
    private final Button showAgreementButton;
    private final ValueRef readAndAgreeButton;
    private final int action;

    public AgreementButtonListener(Activity activity, ValueRef licensePanel, ValueRef webView,
                                   Button showAgreementButton, ValueRef readAndAgreeButton, int action) {
        this.activity = activity;
        this.licensePanel = licensePanel;
        this.webView = webView;
        this.showAgreementButton = showAgreementButton;
        this.readAndAgreeButton = readAndAgreeButton;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (activity.isFinishing()) {
            return;
        }
        if (action == SHOW) {
            ((View) licensePanel.value).setVisibility(View.INVISIBLE);
            ((WebView) webView.value).loadUrl("javascript:showAgreement()");
        } else {
            ((WebView) webView.value).loadUrl("javascript:hideAgreement()");
            ((View) licensePanel.value).setVisibility(View.VISIBLE);
            showAgreementButton.setVisibility(View.VISIBLE);
            ((View) readAndAgreeButton.value).setVisibility(View.VISIBLE);
        }
    }
}
