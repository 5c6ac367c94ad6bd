package launch;

import android.view.View;

import com.obraro.webview.LaunchActivity;

import projects.tanks.android.sdk.impl.ChinaSDKService;

import ref.ValueRef;

/**
 * The offline panel's start button: the panel (the parent of its close button) goes away and the
 * player signs in through vivo while the login dialog shows; the sign-in's answer goes to the
 * activity's callback (LaunchCallback), which opens the web game. A press while it signs in does nothing.
 */
public final class OfflineButtonListener implements View.OnClickListener {
    private final LaunchActivity activity;
    private final ValueRef closeButton;

    public OfflineButtonListener(LaunchActivity activity, ValueRef closeButton) {
        this.activity = activity;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View view) {
        if (activity.isFinishing() || activity.isLoading) {
            return;
        }
        ((View) ((View) closeButton.value).getParent()).setVisibility(View.INVISIBLE);
        activity.isLoading = true;
        activity.loginDialog.show();
        activity.vivo.login(ChinaSDKService.INSTANCE);
    }
}
