/*
 * Stand-in for VivoRealNameInfoCallback of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


/** Hears the real-name (anti-addiction) state of the signed-in player. */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
