/*
 * Stand-in for com.crashlytics.android.core.CrashlyticsCore of Fabric Crashlytics 2.x, which Maven
 * Central does not serve. Only the members this project calls: reports are accepted and sent nowhere.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public void setString(String key, String value) {
    }

    public void setUserIdentifier(String identifier) {
    }

    public void setUserName(String name) {
    }

    public void logException(Throwable throwable) {
    }
}
