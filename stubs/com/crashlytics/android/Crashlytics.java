/*
 * Stand-in for com.crashlytics.android.Crashlytics of Fabric Crashlytics 2.x, which Maven Central
 * does not serve. Only the members this project calls: reports are accepted and sent nowhere.
 */
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Answers answers = new Answers();
    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void logException(Throwable throwable) {
        getInstance().core.logException(throwable);
    }
}
