/*
 * Stand-in for VivoPayCallback of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


/** Hears how a payment ended: 0 paid, -1 canceled by the player, anything else failed. */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo info);
}
