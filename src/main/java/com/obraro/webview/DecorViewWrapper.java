package com.obraro.webview;

import android.view.View;

/** The window's decor view, whose system UI flags the controllers before API 30 set. */
public final class DecorViewWrapper {
    public final View view;

    public DecorViewWrapper(View view) {
        this.view = view;
    }

    /** Adds the flags to the decor view's system UI visibility. */
    @SuppressWarnings("deprecation")
    public void addSystemUiFlags(int flags) {
        view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
    }
}
