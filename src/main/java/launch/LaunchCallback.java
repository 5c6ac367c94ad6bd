package launch;

import android.content.Intent;

import com.obraro.webview.LaunchActivity;
import com.obraro.webview.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The launch screen's callback, made with the activity in its constructor: the vivo sign-in's
 * answer (the partner login's data, {"token":…,"baseUrl":…}) closes the login dialog and opens the
 * web game with it as the extra "token". The answer comes on the sign-in's network thread, so it
 * runs on the activity's main thread.
 *
 * @param kind which callback of the screen it is (0: the launch screen's own)
 */
public final class LaunchCallback implements Function1<String, Unit> {
    public final int kind;
    public final LaunchActivity activity;

    public LaunchCallback(int kind, LaunchActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit invoke(String data) {
        activity.runOnUiThread(() -> {
            activity.loginDialog.dismiss();
            activity.isLoading = false;
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("token", data));
        });
        return Unit.INSTANCE;
    }
}
