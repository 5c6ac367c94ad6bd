/*
 * Stand-in for com.crashlytics.android.answers.CustomEvent of Fabric Answers, which Maven Central
 * does not serve. Only the members this project calls: the event goes nowhere, so its attributes
 * are not kept.
 */
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
