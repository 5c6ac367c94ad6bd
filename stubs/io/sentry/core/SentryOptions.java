/*
 * Stand-in for io.sentry.core.SentryOptions of Sentry Android 2.x, which Maven Central does not
 * serve. Only the options this project sets.
 */
package io.sentry.core;

public class SentryOptions {
    private String dsn;
    private String release;

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }
}
