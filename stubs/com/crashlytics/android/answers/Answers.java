/*
 * Stand-in for com.crashlytics.android.answers.Answers of Fabric Answers, which Maven Central does
 * not serve. Only the member this project calls: events are accepted and sent nowhere.
 */
package com.crashlytics.android.answers;

public class Answers {
    public void logCustom(CustomEvent event) {
    }
}
