/*
 * Stand-in for com.unity3d.services.monetization.UnityMonetization of Unity Ads 3.x, which Maven
 * Central does not serve. Only the members this project calls. There is no ad network here: the
 * service starts, but no placement ever has an ad to show, so the listener never hears of ready
 * content and getPlacementContent has none.
 */
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {
    public enum PlacementContentState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    private static IUnityMonetizationListener listener;

    private UnityMonetization() {
    }

    public static void setListener(IUnityMonetizationListener listener) {
        UnityMonetization.listener = listener;
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
        if (listener != null) {
            UnityMonetization.listener = listener;
        }
        UnityServices.setInitialized(true);
    }

    /** No placement has content: there is no ad to show. */
    public static boolean isReady(String placementId) {
        return false;
    }

    /** No placement has content, so this is always null. */
    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
