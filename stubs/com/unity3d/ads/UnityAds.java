/*
 * Stand-in for com.unity3d.ads.UnityAds of Unity Ads 3.x, which Maven Central does not serve. Only
 * the members this project calls.
 */
package com.unity3d.ads;

public final class UnityAds {
    /** How a shown ad ended. */
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    private UnityAds() {
    }

    /** The device can run the ads service; whether an ad is there is UnityMonetization.isReady. */
    public static boolean isSupported() {
        return true;
    }
}
