/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (see
 * com.google.android.gms.tasks.Task for why). Only the codes used here, with the real values.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
