/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics, which Maven Central does not serve.
 * Only the member this project calls: events are accepted and sent nowhere.
 */
package com.google.firebase.analytics;

import android.os.Bundle;

public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }

    public void logEvent(String name, Bundle params) {
    }
}
