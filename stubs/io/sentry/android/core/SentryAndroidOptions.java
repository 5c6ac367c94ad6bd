/*
 * Stand-in for io.sentry.android.core.SentryAndroidOptions of Sentry Android 2.x, which Maven
 * Central does not serve.
 */
package io.sentry.android.core;

import io.sentry.core.SentryOptions;

public class SentryAndroidOptions extends SentryOptions {
}
