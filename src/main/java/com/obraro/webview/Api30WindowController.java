/*
 * Works through the platform's WindowInsetsController instead of system UI flags, so the decor
 * view wrapper passed in only goes to the base class.
 */
package com.obraro.webview;

import android.annotation.TargetApi;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/** API 30 on: the window's insets controller hides the bars; a swipe shows them for a while. */
@TargetApi(30)
public class Api30WindowController extends WindowController {

    public Api30WindowController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }

    @Override
    public void setupWindow() {
        // Lets the content lay out under the system bars instead of being inset by them.
        window.setDecorFitsSystemWindows(false);
        WindowInsetsController controller = window.getInsetsController();
        // getInsetsController may return null; then the bars are left as they are.
        if (controller != null) {
            controller.hide(WindowInsets.Type.systemBars());
        }
    }

    @Override
    public void setupInsets() {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }
}
