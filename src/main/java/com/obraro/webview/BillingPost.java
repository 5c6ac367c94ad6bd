package com.obraro.webview;

/** Runs a billing task when the bridge's handler gets to it. Kind 1: run it as it is. */
public final class BillingPost implements Runnable {
    private final int kind;
    private final Runnable task;

    public BillingPost(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        if (kind == 1) {
            task.run();
        }
    }
}
