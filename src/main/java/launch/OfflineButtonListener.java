package launch;

import android.app.Activity;
import android.view.View;

import ref.ValueRef;

/**
 * The offline panel's start button: the panel (the parent of its close button) goes away and the
 * game page under it shows.
 */
public final class OfflineButtonListener implements View.OnClickListener {
    private final Activity activity;
    private final ValueRef closeButton;

    public OfflineButtonListener(Activity activity, ValueRef closeButton) {
        this.activity = activity;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View view) {
        if (activity.isFinishing()) {
            return;
        }
        ((View) ((View) closeButton.value).getParent()).setVisibility(View.INVISIBLE);
    }
}
