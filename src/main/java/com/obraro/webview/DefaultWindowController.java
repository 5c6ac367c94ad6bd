/*
 * Uses the deprecated fullscreen window flag and system UI flags on the decor view; each call ORs
 * its flags in through the wrapper, so earlier flags stay set.
 */
package com.obraro.webview;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Before API 23: a full-screen window and the immersive system UI flags. */
@SuppressWarnings("deprecation")
public class DefaultWindowController extends WindowController {

    public DefaultWindowController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }

    @Override
    public void setupWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The LAYOUT flags let the content sit under the bars and keep its layout when they show
        // or hide.
        decorView.addSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void setupInsets() {
        decorView.addSystemUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
