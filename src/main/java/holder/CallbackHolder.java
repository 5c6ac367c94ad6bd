package holder;

import launch.LaunchCallback;

/** Keeps the launch screen's callback for the activity's lifetime. */
public final class CallbackHolder {
    public final LaunchCallback callback;

    public CallbackHolder(LaunchCallback callback) {
        this.callback = callback;
    }
}
