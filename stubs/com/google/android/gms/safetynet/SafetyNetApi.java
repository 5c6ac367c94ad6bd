/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetApi of Google Play services (see
 * com.google.android.gms.tasks.Task for why). Only the reCAPTCHA answer this project reads.
 */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    class RecaptchaTokenResponse {
        private final String tokenResult;

        public RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
