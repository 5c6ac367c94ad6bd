/*
 * Stand-in for com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent of
 * Unity Ads 3.x, which Maven Central does not serve. UnityMonetization never hands one out, as no
 * ad is there; were one shown, it would finish at once with an error and no reward.
 */
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent(String placementId) {
        super(placementId);
    }

    public void show(Activity activity, IShowAdListener listener) {
        listener.onAdFinished(getPlacementId(), UnityAds.FinishState.ERROR);
    }
}
