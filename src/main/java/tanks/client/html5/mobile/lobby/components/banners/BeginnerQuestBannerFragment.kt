/*
 * Shows a dismissible beginner-quest banner with a countdown to the quest's end time and a row of
 * reward buttons. Both are read from the store's mobile quest state when the view is created. The
 * timer controller's tick callback writes the formatted remaining time into the timer view, and
 * its finish callback hides the banner, as the close button does. Tapping elsewhere on the banner
 * hides it and opens the beginner quest screen. The timer is stopped in onDestroy.
 */
package tanks.client.html5.mobile.lobby.components.banners

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.minofen.redux.RState

import java.util.concurrent.TimeUnit

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.quests.beginner.BeginnerStepButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.mobilequest.Reward
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * The state snapshot is taken from the store; since onChange does nothing, later store changes do
 * not update the rewards or timer already shown.
 */
class BeginnerQuestBannerFragment :
  ConnectedFragment<BeginnerQuestBannerFragment.State>({ store, _ ->
    State(store.state.mobileQuest.rewards.values.toList(), store.state.mobileQuest.endTime)
  }) {

  internal val timeUnitService by ServiceDelegate<TimeUnitService>(TimeUnitService::class, null)

  internal val timerView by lazyView<TextView>(R.id.beginner_quest_button_timer)

  private val beginnerQuestTimer by lazy {
    ProgressTimerController(
      {
        // The tick value is remaining milliseconds, truncated to whole seconds before formatting,
        // e.g. 90500 ms becomes 90.
        timerView.text = timeUnitService.formatTime(TimeUnit.MILLISECONDS.toSeconds(it).toInt())
      },
      { closeBanner() },
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.beginner_quest_banner_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<ImageView>(R.id.close_button).setOnClickListener { closeBanner() }
    // endTime is compared against System.currentTimeMillis(), so it is treated as epoch
    // milliseconds.
    beginnerQuestTimer.startDown(state.endTime - System.currentTimeMillis())
    fillRewards(view)
    view.setOnClickListener { closeBannerAndGoToBeginnerQuest() }
  }

  private fun closeBannerAndGoToBeginnerQuest() {
    closeBanner()
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.BeginnerQuest, false))
  }

  private fun fillRewards(view: View) {
    val container = view.findViewById<ConstraintLayout>(R.id.reward_container)
    val rewardViews = state.rewards.map { createRewardView(it) }
    rewardViews.forEach { container.addView(it) }
    val set = ConstraintSet()
    set.clone(container)

    // The chain spans the container's left to right edges, with CHAIN_SPREAD_INSIDE pinning the
    // first and last buttons to those edges.
    set.createHorizontalChain(
      container.id,
      ConstraintSet.LEFT,
      container.id,
      ConstraintSet.RIGHT,
      rewardViews.map { it.id }.toIntArray(),
      rewardViews.map { 1.0f }.toFloatArray(),
      ConstraintSet.CHAIN_SPREAD_INSIDE
    )

    rewardViews.forEach {
      // Each pass reapplies the whole set, so after the last pass every button is anchored to the
      // container's bottom.
      set.connect(it.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM)
      set.applyTo(container)
    }
  }

  private fun createRewardView(reward: Reward): BeginnerStepButton {
    return BeginnerStepButton(requireContext()).apply {
      // Generated ids are needed because the chain and connect calls address views only by id.
      id = View.generateViewId()
      text = reward.name.removeSymbolXIfNeeded()
      chosen = false
      cursorIsVisible = false
      reward.preview.loadImageFromUIThread {
        iconBitmap = it.data
      }
    }
  }

  // Drops one leading lowercase "x", e.g. "x5" becomes "5", while "X5" stays unchanged.
  private fun String.removeSymbolXIfNeeded(): String {
    if (startsWith("x")) {
      return substring(1)
    }
    return this
  }

  internal fun closeBanner() {
    store.dispatch(BannersActions.HideBanner)
  }

  override fun onDestroy() {
    super.onDestroy()
    beginnerQuestTimer.stop()
  }

  override fun onChange(state: State, oldState: State?) {
  }

  data class State(val rewards: List<Reward>, val endTime: Long) : RState
}
