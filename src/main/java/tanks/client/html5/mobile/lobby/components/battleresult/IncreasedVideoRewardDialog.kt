/*
 * Shows a battle-result dialog that offers a larger crystal reward for watching a video ad. The
 * constructor lambda derives State from the store: the player's premium-adjusted crystal reward,
 * that plus the battle's extra reward, and whether ads are both enabled and available.
 * onActivityCreated initializes the ad wrapper, the ad button's click shows the video, and
 * onChange refreshes the labels or closes the dialog. A completed video dispatches
 * VideoAdvertisementShowed, which comes back as isVideoAdvertisementShowed and keeps the button
 * completed.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.Store
import com.minofen.redux.RState
import tanks.client.advertisement.FinishState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsPlacement
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsWrapper
import tanks.client.html5.mobile.lobby.components.advertisement.VideoAdvertisementButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.dialog.DialogActions

class IncreasedVideoRewardDialog : ConnectedFragment<IncreasedVideoRewardDialog.State>(
    { store: Store<TOState>, state: IncreasedVideoRewardDialog.State? ->
      val battleResult = store.state.battleResult
      val user = store.state.user
      val crystalReward = BattleResultActions.getCrystalRewardWithPremiumForCurrentUser(battleResult.rewards, user.id, user.hasPremium)
      /**
       * Both amounts build on the premium-adjusted reward. With crystalReward 150 and
       * battleResult.increasedReward 100, simpleReward shows 150 and increasedReward shows 250.
       */
      IncreasedVideoRewardDialog.State(
          isVideoAdsEnabled = store.state.videoAdvertisement.isEnabled && UnityAdsWrapper.isAvailable(),
          isVideoAdvertisementShowed = store.state.battleResult.isVideoAdvertisementShowed,
          simpleReward = crystalReward,
          increasedReward = crystalReward + battleResult.increasedReward,
          isIncreasedReward = battleResult.simpleReward == 0
      )
    }
) {
  data class State(
      val isVideoAdsEnabled: Boolean,
      val isVideoAdvertisementShowed: Boolean,
      val simpleReward: Int,
      val increasedReward: Int,
      val isIncreasedReward: Boolean
  ) : RState

  // Created lazily because requireActivity needs the fragment to be attached.
  private val videoAdvertisement by lazy {
    UnityAdsWrapper(requireActivity() as Activity, UnityAdsPlacement.BATTLE_END)
  }
  private val adsButton: VideoAdvertisementButton by lazyView(R.id.advertisement_button)
  private val simpleReward: TextView by lazyView(R.id.simple_reward)
  private val increasedReward: TextView by lazyView(R.id.increased_reward)


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.battle_result_increased_video_adv_reward_dialog, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    if (state.isVideoAdsEnabled) {
      videoAdvertisement.initialize()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
      store.dispatch(DialogActions.Hide)
    }
    adsButton.setOnClickListener {
      // The button stays WAITING until the show callback reports an outcome. It becomes COMPLETED
      // on a full view, and goes back to PLAY for a skipped ad or one that failed.
      adsButton.state = VideoAdvertisementButton.State.WAITING
      videoAdvertisement.show { finishState ->
        if (finishState == FinishState.COMPLETED) {
          store.dispatch(BattleResultActions.VideoAdvertisementShowed)
          adsButton.state = VideoAdvertisementButton.State.COMPLETED
        } else {
          adsButton.state = VideoAdvertisementButton.State.PLAY
        }
      }
      // The click action is dispatched right after show is requested, before any outcome arrives.
      store.dispatch(VideoAdvertisementActions.ClickShow(videoAdvertisement.placement.placementId))
    }
  }

  override fun onChange(state: State, oldState: State?) {
    // Once ads are disabled or unavailable, closes the dialog instead of updating the views.
    if (!state.isVideoAdsEnabled) {
      store.dispatch(DialogActions.Hide)
      return
    }
    // onChange only ever moves the button to COMPLETED and never resets it from here.
    if (state.isVideoAdvertisementShowed) {
      adsButton.state = VideoAdvertisementButton.State.COMPLETED
    }
    adsButton.rewardInCrystals = state.increasedReward
    simpleReward.text = state.simpleReward.toString()
    increasedReward.text = state.increasedReward.toString()
  }

  override fun onDestroy() {
    videoAdvertisement.cancel()
    super.onDestroy()
  }

}
