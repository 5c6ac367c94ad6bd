/*
 * Stand-in for io.sentry.core.SentryClient of Sentry Android 2.x, which Maven Central does not
 * serve. This project only holds one as a type; none is made here, as nothing is sent.
 */
package io.sentry.core;

public final class SentryClient {
    private SentryClient() {
    }
}
