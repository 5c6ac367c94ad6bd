/*
 * Stand-in for VivoExitCallback of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


/** Hears the player's answer to the exit dialog. */
public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
