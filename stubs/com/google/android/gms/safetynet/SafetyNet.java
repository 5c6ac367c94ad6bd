/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNet of Google Play services (see
 * com.google.android.gms.tasks.Task for why). Only the member this project calls.
 */
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
