package com.obraro.webview;

import android.app.Activity;
import android.view.Window;

/**
 * Hides the system bars of a launcher activity, full screen: one subclass per platform level,
 * picked by the activity from the SDK version.
 */
public abstract class WindowController {
    /** The launcher activity that is showing, or null once it is destroyed. */
    public static Activity activity;

    protected final Window window;
    protected final DecorViewWrapper decorView;

    protected WindowController(Window window, DecorViewWrapper decorView) {
        this.window = window;
        this.decorView = decorView;
    }

    /** Hides the status and navigation bars; called before the content view is set. */
    public abstract void setupWindow();

    /** Lets a swipe bring the bars back for a while, over the content. */
    public abstract void setupInsets();
}
