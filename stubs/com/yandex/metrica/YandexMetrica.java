/*
 * Stand-in for com.yandex.metrica.YandexMetrica of Yandex AppMetrica 3.x, which Maven Central does
 * not serve at the versions tried. Only the members this project calls: events are accepted, their
 * names kept in the order reported (reportedEvents, for a test to read), and sent nowhere.
 */
package com.yandex.metrica;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {
    private static final List<String> REPORTED = new ArrayList<>();

    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
        synchronized (REPORTED) {
            REPORTED.add(eventName);
        }
    }

    public static void reportEvent(String eventName, String jsonValue) {
        reportEvent(eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        reportEvent(eventName);
    }

    /** The names of the events reported so far in this process, oldest first. */
    public static List<String> reportedEvents() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }

    public static void setUserProfileID(String profileId) {
    }
}
