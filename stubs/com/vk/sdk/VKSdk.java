/*
 * Stand-in for com.vk.sdk.VKSdk of the VK SDK 1.6. Maven Central serves androidsdk 1.6.9, but it
 * needs the old support library that only Google's repository has. Only the members this project
 * calls. As in the real SDK, login starts the authorization screen for a result with request code
 * VK_SDK_REQUEST_CODE; there is no VK account here, so that result ends in onError (canceled),
 * unless a test's own call to setTestAccessToken has set a token, which then ends it in onResult.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public final class VKSdk {
    /** The real SDK's request code for its authorization screen. */
    public static final int VK_SDK_REQUEST_CODE = 10485;

    private static VKAccessToken testAccessToken;

    private VKSdk() {
    }

    /** Sets the token that the next login results carry, or none with null. For tests only. */
    public static synchronized void setTestAccessToken(VKAccessToken token) {
        testAccessToken = token;
    }

    /** With no VK app to answer the authorization screen's action, no result comes back. */
    public static void login(Activity activity, String... scope) {
        try {
            activity.startActivityForResult(new Intent("com.vk.sdk.action.AUTHORIZATION"), VK_SDK_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // no VK app on this device
        }
    }

    /** False for a result that isn't VK's; otherwise the callback hears the outcome. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VK_SDK_REQUEST_CODE) {
            return false;
        }
        final VKAccessToken token;
        synchronized (VKSdk.class) {
            token = testAccessToken;
        }
        if (token != null && resultCode == Activity.RESULT_OK) {
            callback.onResult(token);
        } else {
            callback.onError(new VKError(VKError.VK_CANCELED));
        }
        return true;
    }
}
