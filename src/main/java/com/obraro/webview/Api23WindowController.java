package com.obraro.webview;

import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/** API 23 to 25: as before, and the status bar drawn transparent over the content. */
public class Api23WindowController extends DefaultWindowController {

    public Api23WindowController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }

    @Override
    public void setupInsets() {
        super.setupInsets();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
