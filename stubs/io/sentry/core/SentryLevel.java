/*
 * Stand-in for io.sentry.core.SentryLevel of Sentry Android 2.x (its core was renamed io.sentry in
 * 3.0), which Maven Central does not serve. The levels in the real order, as callers read ordinal.
 */
package io.sentry.core;

public enum SentryLevel {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
