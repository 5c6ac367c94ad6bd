/*
 * Stand-in for com.flurry.android.FlurryAgent of Flurry analytics. Maven Central serves 12.13.0,
 * but from build() on it sends its sessions and events to Flurry's servers, and the partner
 * sign-in that the tests run starts it (com.VIVO.init). Only the members this project calls:
 * events are accepted and sent nowhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    /** Accepts the event; nothing is recorded or sent. */
    public static void logEvent(String eventName, Map<String, String> parameters) {
    }

    public static final class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /** Starts no session: nothing leaves this machine. */
        public void build(Context context, String apiKey) {
        }
    }
}
