package launch;

import android.app.Activity;

/**
 * The launch screen's callback, made with the activity in its constructor. Nothing in the launcher
 * calls it yet.
 *
 * @param kind which callback of the screen it is (0: the launch screen's own)
 */
public final class LaunchCallback {
    public final int kind;
    public final Activity activity;

    public LaunchCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
