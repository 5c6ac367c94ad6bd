/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetClient of Google Play services (see
 * com.google.android.gms.tasks.Task for why). With no Play services here, reCAPTCHA fails with the
 * real code for that, API_NOT_CONNECTED (17).
 */
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {
    SafetyNetClient() {
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return Tasks.forException(new ApiException(17, "Google Play services are not available"));
    }
}
