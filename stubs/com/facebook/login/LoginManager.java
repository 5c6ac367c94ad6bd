/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook SDK. Maven Central serves
 * facebook-login 5.x, but it needs the old support libraries that only Google's repository has,
 * and its logIn takes a support-library Fragment where this project passes an AndroidX one. Only
 * the members this project calls. There is no Facebook account here: a login ends in onError,
 * unless a test's own call to setTestAccessToken has set a token, which then ends it in onSuccess.
 * The outcome reaches the callback on the main thread, as the real login's does.
 */
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken testAccessToken;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Sets the token the next logins return, or none with null. For tests only. */
    public static synchronized void setTestAccessToken(AccessToken token) {
        testAccessToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        final AccessToken token;
        synchronized (LoginManager.class) {
            token = testAccessToken;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) {
                target.onSuccess(new LoginResult(token));
            } else {
                target.onError(new FacebookException("No Facebook account on this device"));
            }
        });
    }

    public void logOut() {
    }
}
