/*
 * Stand-in for com.facebook.FacebookCallback of the Facebook SDK (see
 * com.facebook.login.LoginManager for why).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
