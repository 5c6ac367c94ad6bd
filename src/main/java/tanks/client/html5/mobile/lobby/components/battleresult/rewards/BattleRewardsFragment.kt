/*
 * Builds and shows the current user's end-of-battle summary: kill, death, K/D and score counts, a
 * place badge for the top three, and reward columns without and with premium. The companion's
 * storeToRewardsFunction turns the store into an immutable State by finding the user's reward
 * entry, stats and teammates, summing experience bonuses and ranking each stat among teammates.
 * The base class hands that State to onChange. onChange redraws every view through helpers that
 * each read the fragment's current state. For users without premium, the with-premium column and
 * the buy button both open the premium shop.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.battleresult.getBattlePlace
import tanks.client.html5.mobile.lobby.components.battleresult.isUserPlayingToEndBattle
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * The base class gets its State from the companion's storeToRewardsFunction, so all the fragment
 * shows is derived from the store rather than kept in the fragment.
 */
class BattleRewardsFragment : ConnectedFragment<BattleRewardsFragment.State>(storeToRewardsFunction) {

  private val kills: BattleResultElement by lazyView(R.id.kills)
  private val deaths: BattleResultElement by lazyView(R.id.deaths)
  private val kd: BattleResultElement by lazyView(R.id.kd)
  private val points: BattleResultElement by lazyView(R.id.points)
  private val placePos: View by lazyView(R.id.place_pos)
  private val place: ViewGroup by lazyView(R.id.place)
  private val rewardsWithoutPrem: BattleRewardsElement by lazyView(R.id.battle_rewards_without_prem)
  private val rewardsWithPrem: BattleRewardsElement by lazyView(R.id.battle_rewards_with_prem)
  private val premiumIcon: ImageView by lazyView(R.id.premium_icon)
  private val premiumExclamationMark: View by lazyView(R.id.premium_exclamation_mark)
  private val buyPremiumButton: View by lazyView(R.id.buy_premium_button)


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.battle_rewards_fragment, container, false)
  }


  /**
   * oldState is ignored, so each change redraws every element from scratch, and the helpers below
   * read state rather than a parameter.
   */
  override fun onChange(state: State, oldState: State?) {
    configureItem(kills, state.kills, state.topByKills)
    configureItem(deaths, state.deaths, state.topByDeaths)
    configureItem(kd, state.kd, state.topByKd)
    configureItem(points, state.score, state.topByScore)

    setPlaceView()

    setWithoutPremRewards()
    setWithPremRewards()

    setPremiumBasedElements()
  }


  /**
   * A leading stat shows its top marker and brackets and gets an orange icon; any other stat
   * resets them and turns white, so a redrawn element never keeps an old highlight.
   */
  private fun configureItem(
      element: BattleResultElement,
      count: Number,
      top: Boolean,
  ) {
    element.setTopVisibility(top)
    element.setBracketsVisibility(top)

    val fillColor = if (top) {
      R.color.orange
    }
    else {
      R.color.white
    }
    DrawableCompat.setTint(
        element.icon.drawable,
        ContextCompat.getColor(requireContext(), fillColor)
    )
    element.setCount(count)
  }


  private fun setPlaceView() {
    // Only places below 4 get a badge, and the extra top1 marker shows just for first place; for
    // example place 2 shows the number alone, and place 5 hides both views.
    if (state.place < 4) {
      placePos.show()
      place.show()
      place.findViewById<TextView>(R.id.place_position).text = state.place.toString()
      val top1 = place.findViewById<View>(R.id.top1)
      top1 visible (state.place == 1)
    }
    else {
      placePos.nonDisplay()
      place.nonDisplay()
    }


  }


  /**
   * With premium, stars already include the premium share, so subtracting it gives what a
   * non-premium player would earn; for example 12 stars with 4 for premium shows 8 here.
   */
  private fun setWithoutPremRewards() {
    rewardsWithoutPrem.setRewards(
        active = !state.hasPremium,
        crystal = BattleResultActions.getCrystalRewardForCurrentUser(state.reward, state.userId),
        xp = state.xp,
        stars = if (state.hasPremium) {
          state.stars - state.starsForPremium
        }
        else {
          state.stars
        },
    )
  }


  /**
   * The reverse of the column above: without premium the premium share is added, so 8 stars with 4
   * for premium shows 12, the amount premium would have earned.
   */
  private fun setWithPremRewards() {
    rewardsWithPrem.setRewards(
        active = state.hasPremium,
        crystal = BattleResultActions.getCrystalPremiumRewardForCurrentUser(
            state.reward,
            state.userId,
            state.hasPremium,
        ),
        xp = state.xpWithPremium,
        stars = if (state.hasPremium) {
          state.stars
        }
        else {
          state.stars + state.starsForPremium
        }
    )
  }


  /**
   * The column matching the user's premium status is drawn at full opacity by setRewards, while
   * the icon, exclamation mark and buy button show only here.
   */
  private fun setPremiumBasedElements() {
    val premiumIconId = if (state.hasPremium) {
      R.drawable.premium
    }
    else {
      R.drawable.premium_inactive
    }
    premiumIcon.setImageResource(premiumIconId)

    premiumExclamationMark visibleOrGone !state.hasPremium
    buyPremiumButton visibleOrGone !state.hasPremium

    if (!state.hasPremium) {
      // The lobby home is dispatched before the shop, so the shop opens from the lobby rather than
      // over the battle screen.
      buyPremiumButton.setOnClickListener {
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        store.dispatch(
            NavigationActions.GoTo(
                NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)
            )
        )
      }

      rewardsWithPrem.setOnClickListener {
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        store.dispatch(
            NavigationActions.GoTo(
                NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)
            )
        )
      }
    }
    else {
      // Setting an Android click listener also makes a view clickable, so turning clickable off
      // here stops any listener attached while premium was absent from firing.
      rewardsWithPrem.isClickable = false
      buyPremiumButton.isClickable = false
    }
  }


  /**
   * The column that applies to the user is fully opaque, and the other is drawn at half opacity
   * for comparison.
   */
  private fun BattleRewardsElement.setRewards(
      active: Boolean,
      crystal: Int,
      xp: Int,
      stars: Int,
  ) {
    setCrystal(crystal)
    setXp(xp)
    setStars(stars)
    alpha = if (active) 1f else 0.5f
  }


  data class State(
    val hasPremium: Boolean,
    val xp: Int,
    val xpWithPremium: Int,
    val reward: List<UserReward>,
    val stars: Int,
    val starsForPremium: Int,
    val place: Int,
    val kills: Int,
    val deaths: Int,
    val kd: Float,
    val score: Int,
    val topByKills: Boolean,
    val topByDeaths: Boolean,
    val topByKd: Boolean,
    val topByScore: Boolean,
    val hasStarsEvent: Boolean,
    val userId: Long,
  ) : RState


  companion object {
    /**
     * The previous State is ignored. getValue and first throw if the store lacks this user's team,
     * stats or reward entry, so the battle result must be complete before this runs.
     */
    val storeToRewardsFunction: (
        store: Store<TOState>,
        me: State?,
    ) -> State = { store, _ ->
      val userId = store.state.user.id
      val currentUserTeam = store.state.battleUsers.teams.getValue(userId)


      store.state.battleResult.rewards.first { it.userId == userId }.run {
        store.state.battleUsers.stats.getValue(userId).let { userStat ->
          val uids = store.state.battleUsers.uids
          val rewards = store.state.battleResult.rewards

          // Teammates are stats whose user shares the current user's team, which includes the
          // current user; every stats user must also appear in teams or getValue throws.
          val usersInCurrentUserTeam = store.state.battleUsers.stats.values.filter {
            store.state.battleUsers.teams.getValue(it.user) == currentUserTeam
          }

          // A fresh accumulator sums experience and premium bonus over all actions, so actions of
          // (10, 5) and (20, 10) give xp 30 and xpWithPremium 45.
          val xpWithPremium = store.state.battleResult.rewards
              .first { it.userId == userId }
              .experiencePremiumBonusByActions
              .fold(ExperiencePremiumBonusByAction()) { acc, it ->
                acc.experience += it.experience
                acc.premiumBonus += it.premiumBonus

                acc
              }

          State(
              hasPremium = store.state.user.hasPremium,
              xp = xpWithPremium.experience.toInt(),
              xpWithPremium = (xpWithPremium.experience + xpWithPremium.premiumBonus).toInt(),
              reward = rewards,
              stars = this.starsReward,
              starsForPremium = this.starsRewardForPremium,
              place = getBattlePlace(usersInCurrentUserTeam, rewards, uids, currentUser = userId),
              kills = userStat.kills.toInt(),
              deaths = userStat.deaths.toInt(),
              kd = calculateKd(userStat.kills, userStat.deaths),
              score = userStat.score,
              topByKills = usersInCurrentUserTeam.isTop(
                  rewards = rewards,
                  currentUser = userId,
                  field = { it.kills.toLong() }
              ),
              // fewer deaths is better, so the negated count is compared
              topByDeaths = usersInCurrentUserTeam.isTop(
                  rewards = rewards,
                  currentUser = userId,
                  field = { (-it.deaths).toLong() }
              ),
              // kd is scaled before truncation to keep its fractional part comparable
              topByKd = usersInCurrentUserTeam.isTop(
                  rewards = rewards,
                  currentUser = userId,
                  field = { (calculateKd(it.kills, it.deaths) * 100_000.0).toLong() }
              ),
              topByScore = usersInCurrentUserTeam.isTop(
                  rewards = rewards,
                  currentUser = userId,
                  field = { it.score.toLong() }
              ),
              hasStarsEvent = store.state.challenges.endTime > System.currentTimeMillis(),
              userId = store.state.user.id
          )
        }
      }
    }


    /**
     * Returns 0 when either count is zero, so 5 kills with 0 deaths gives 0 rather than infinity,
     * while 6 kills with 4 deaths gives 1.5.
     */
    private fun calculateKd(kills: Short, deaths: Short) =
      if (deaths != 0.toShort() && kills != 0.toShort()) {
        (kills.toFloat() / deaths)
      }
      else 0f


    /**
     * Finds the best value among teammates who played to the end and reports whether the current
     * user's value equals it. Ties all count as top, so with kills 7, 7 and 3 both sevens are
     * highlighted. An empty filtered list gives false, and the current user is looked up in the
     * unfiltered list.
     */
    private fun List<UserStat>.isTop(
        rewards: List<UserReward>,
        currentUser: Long,
        field: (UserStat) -> Long,
    ): Boolean {
      val top = filter(isUserPlayingToEndBattle(rewards))
          .maxByOrNull(field)

      return first { it.user == currentUser }.let {
        top != null && field(it) == field(top)
      }
    }

  }

}
