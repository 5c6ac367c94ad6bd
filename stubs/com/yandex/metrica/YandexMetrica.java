/*
 * Stand-in for com.yandex.metrica.YandexMetrica of Yandex AppMetrica 3.x, which Maven Central does
 * not serve at the versions tried. Only the members this project calls: events are accepted and
 * sent nowhere.
 */
package com.yandex.metrica;

import java.util.Map;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, String jsonValue) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }

    public static void setUserProfileID(String profileId) {
    }
}
