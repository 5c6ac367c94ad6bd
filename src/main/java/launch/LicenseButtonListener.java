package launch;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import huawei.GameData;
import ref.ValueRef;

/**
 * Accepts the licence: remembers it (LaunchActivity shows the licence panel only until then), swaps
 * the licence panel for the next one and has the page hide the agreement.
 */
public final class LicenseButtonListener implements View.OnClickListener {
    private final ValueRef webView;
    private final ValueRef licensePanel;
    private final ValueRef nextPanel;
    private final Activity activity;

    public LicenseButtonListener(ValueRef webView, ValueRef licensePanel, ValueRef nextPanel, Activity activity) {
        this.webView = webView;
        this.licensePanel = licensePanel;
        this.nextPanel = nextPanel;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getSharedPreferences(GameData.LOCAL_DATA_KEY, 0).edit()
                .putBoolean(GameData.LOCAL_DATA_KEY_IS_ACCEPT_LICENSE, true)
                .apply();
        ((View) licensePanel.value).setVisibility(View.INVISIBLE);
        ((View) nextPanel.value).setVisibility(View.VISIBLE);
        ((WebView) webView.value).loadUrl("javascript:hideAgreement()");
    }
}
