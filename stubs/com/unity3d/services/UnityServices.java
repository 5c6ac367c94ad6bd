/*
 * Stand-in for com.unity3d.services.UnityServices of Unity Ads 3.x, which Maven Central does not
 * serve. Only the members this project calls.
 */
package com.unity3d.services;

public final class UnityServices {
    /** Why the service could not start. */
    public enum UnityServicesError {
        INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL
    }

    private static boolean initialized;

    private UnityServices() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Called by UnityMonetization.initialize, the one way the service starts here. */
    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
