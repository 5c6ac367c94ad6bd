package huawei;

import android.app.Activity;
import android.view.View;

/** A launcher button's action. Action 1 (close): marks the exit (GameData.isExit) and closes the screen. */
public final class ActionClickListener implements View.OnClickListener {
    public static final int CLOSE = 1;

    private final int action;
    private final Activity activity;

    public ActionClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (action == CLOSE) {
            GameData.isExit = true;
            activity.finish();
        }
    }
}
