/*
 * Stand-in for io.sentry.core.Sentry of Sentry Android 2.x, which Maven Central does not serve.
 * Only the members this project calls: events are accepted and sent nowhere.
 */
package io.sentry.core;

import io.sentry.core.protocol.User;

public final class Sentry {
    /** Sets the options of an init call. */
    public interface OptionsConfiguration<T extends SentryOptions> {
        void configure(T options);
    }

    private Sentry() {
    }

    public static void setLevel(SentryLevel level) {
    }

    public static void captureMessage(String message) {
    }

    public static void captureException(Throwable throwable) {
    }

    public static void setUser(User user) {
    }

    public static void setExtra(String key, String value) {
    }
}
