/*
 * Stand-in for VivoAccountCallback of the vivo Union SDK (com.vivo.unionsdk.open), which Maven Central does not serve.
 * Only the members this project calls.
 */
package com.vivo.unionsdk.open;


/** Hears of sign-in and sign-out of the vivo account. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
