/*
 * Stand-in for com.unity3d.services.monetization.IUnityMonetizationListener of Unity Ads 3.x,
 * which Maven Central does not serve.
 */
package com.unity3d.services.monetization;

import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public interface IUnityMonetizationListener extends IUnityServicesListener {
    void onPlacementContentReady(String placementId, PlacementContent placementContent);

    void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
                                       UnityMonetization.PlacementContentState previousState,
                                       UnityMonetization.PlacementContentState newState);
}
