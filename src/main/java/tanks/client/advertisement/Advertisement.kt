/*
 * Wraps the Unity Monetization SDK in a singleton, so callers work with the app's own listener
 * interfaces and FinishState enum instead of SDK types. A caller registers a MonetizationListener
 * with setListener and calls initialize with an activity and game id. It then checks isReady for a
 * placement and calls showPlacementContent, whose ShowAdListener gets the start and finish events.
 * Placement state changes are dropped; only readiness and service errors reach the
 * MonetizationListener.
 */
package tanks.client.advertisement

import android.app.Activity
import com.unity3d.ads.UnityAds
import com.unity3d.services.UnityServices
import com.unity3d.services.monetization.IUnityMonetizationListener
import com.unity3d.services.monetization.UnityMonetization
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent
import com.unity3d.services.monetization.placementcontent.core.PlacementContent

object Advertisement {

  fun isSupported(): Boolean = UnityAds.isSupported()

  fun isInitialized(): Boolean = UnityServices.isInitialized()

  fun setListener(listener: MonetizationListener) {
    UnityMonetization.setListener(
        object : IUnityMonetizationListener {
          override fun onPlacementContentReady(placementId: String, placementContent: PlacementContent) {
            // Drops the PlacementContent object; callers get only the id and fetch content later
            // through showPlacementContent.
            listener.onPlacementContentReady(placementId)
          }

          override fun onPlacementContentStateChange(
              placementId: String?,
              placementContent: PlacementContent?,
              oldState: UnityMonetization.PlacementContentState?,
              newState: UnityMonetization.PlacementContentState?
          ) {
            // ignored
          }

          override fun onUnityServicesError(unityServicesError: UnityServices.UnityServicesError, message: String) {
            // error in unity ads
            listener.onError("unityServicesError=${unityServicesError}, message=${message}")
          }
        }
    )
  }

  fun initialize(activity: Activity, gameId: String, testMode: Boolean) {
    // Passes null for the SDK listener argument, so readiness and errors are reported only through
    // what setListener registered.
    UnityMonetization.initialize(activity, gameId, null, testMode)
  }

  /**
   * The placement must already hold show-ad content (see isReady); otherwise the cast throws.
   */
  fun showPlacementContent(activity: Activity, showAdListener: ShowAdListener, placementId: String) {
    (UnityMonetization.getPlacementContent(placementId) as ShowAdPlacementContent).show(
        activity,
        object : IShowAdListener {
          override fun onAdStarted(placementId: String) {
            showAdListener.onAdStarted(placementId)
          }

          override fun onAdFinished(placementId: String, finishState: UnityAds.FinishState) {
            showAdListener.onAdFinished(
                placementId,
                when (finishState) {
                  // Each SDK finish state maps to the same-named app value, so listeners never see
                  // SDK enums.
                  UnityAds.FinishState.ERROR -> FinishState.ERROR
                  UnityAds.FinishState.SKIPPED -> FinishState.SKIPPED
                  UnityAds.FinishState.COMPLETED -> FinishState.COMPLETED
                }
            )
          }
        }
    )
  }

  fun isReady(placementId: String): Boolean =
      UnityMonetization.isReady(placementId)

}
