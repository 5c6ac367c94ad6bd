/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Google Play services, whose
 * served releases on Maven Central need the old support libraries that only Google's repository
 * has. Only the members this project calls. There is no Google account here: the sign-in result
 * fails with SIGN_IN_REQUIRED (4) unless a test's own call to setTestAccount has set one.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount testAccount;

    private GoogleSignIn() {
    }

    /** Sets the account the next sign-ins return, or none with null. For tests only. */
    public static synchronized void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (testAccount != null) {
            return Tasks.forResult(testAccount);
        }
        return Tasks.forException(new ApiException(4, "No Google account on this device"));
    }
}
