/*
 * Stand-in for com.unity3d.services.monetization.placementcontent.core.PlacementContent of Unity
 * Ads 3.x, which Maven Central does not serve.
 */
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
    private final String placementId;

    public PlacementContent(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
