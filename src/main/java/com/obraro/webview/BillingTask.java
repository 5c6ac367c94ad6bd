package com.obraro.webview;

/** A step of the billing bridge. Kind 1: tell the page billing is ready. */
public final class BillingTask implements Runnable {
    public static final int READY = 1;

    private final int kind;
    private final BillingBridge billingBridge;

    public BillingTask(int kind, BillingBridge billingBridge) {
        this.kind = kind;
        this.billingBridge = billingBridge;
    }

    @Override
    public void run() {
        if (kind == READY) {
            billingBridge.ready();
        }
    }
}
