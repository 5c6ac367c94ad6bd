/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability of Google Play services (see
 * com.google.android.gms.tasks.Task for why). There are no Play services on this machine.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
