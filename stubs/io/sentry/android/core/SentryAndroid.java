/*
 * Stand-in for io.sentry.android.core.SentryAndroid of Sentry Android 2.x, which Maven Central does
 * not serve. The options are built and handed to the caller's configuration, as the real init
 * does; no client is started, as no report leaves this machine.
 */
package io.sentry.android.core;

import android.content.Context;

import io.sentry.core.Sentry;

public final class SentryAndroid {
    private SentryAndroid() {
    }

    public static void init(Context context, Sentry.OptionsConfiguration<SentryAndroidOptions> configuration) {
        configuration.configure(new SentryAndroidOptions());
    }
}
