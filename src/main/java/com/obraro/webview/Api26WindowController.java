package com.obraro.webview;

import android.graphics.Color;
import android.view.Window;

/** API 26 to 29: as before, and the navigation bar transparent too. */
public class Api26WindowController extends Api23WindowController {

    public Api26WindowController(Window window, DecorViewWrapper decorView) {
        super(window, decorView);
    }

    @Override
    public void setupInsets() {
        super.setupInsets();
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
