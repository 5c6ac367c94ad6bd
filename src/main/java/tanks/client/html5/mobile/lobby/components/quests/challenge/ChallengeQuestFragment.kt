/*
 * Shows the challenge (battle pass) screen: a horizontal list of reward tiers, the player's star
 * progress toward the current tier, a countdown to the challenge end and a purchase panel. The
 * constructor lambda maps the redux store into State, and onChange redraws every widget from that
 * snapshot. onChange works out the current tier, hands the tier list and progress to
 * ChallengeTiersAdapter, and picks one of four purchase or hint panels. It then scrolls the list
 * near the current tier. The helper methods read the inherited `state` rather than their own
 * arguments.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.name

/**
 * needToShopSuccessfulPurchaseDialog is true only when no dialog is open and the purchase dialog
 * state still holds goods.
 */
class ChallengeQuestFragment : ConnectedFragment<ChallengeQuestFragment.State>({ store, _ ->
    ChallengeQuestFragment.State(
        store.state.challenges.tiers,
        store.state.challenges.stars,
        store.state.challenges.endTime,
        store.state.challenges.isBattlePass,
        store.state.user.hasPremium,
        store.state.dialogState.current == DialogType.NONE && !store.state.purchaseDialogState.goods.isEmpty()
    )
}) {
    private val localeService: LocalizationService by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val recyclerView: RecyclerView by lazyView(R.id.tiers_container)
    private lateinit var layoutManager: LinearLayoutManager
    private val adapter = ChallengeTiersAdapter()
    private val currentTierName: TextView by lazyView(R.id.tier)
    private val starCounterText: TextView by lazyView(R.id.starts_counter)
    private val starProgress: ProgressBar by lazyView(R.id.star_progress)
    private val timerText: TextView by lazyView(R.id.timer)
    private val buyButton: View by lazyView(R.id.buy_button)
    private val buyButtonIcon: ImageView by lazyView(R.id.buy_button_icon)
    private val buyButtonLabel: TextView by lazyView(R.id.buy_button_label)
    private val completedIcon: ImageView by lazyView(R.id.challenge_completed)
    private val buyBattlePassHint: AppCompatTextView by lazyView(R.id.battlepass_hint)
    private val challengeCompletedHint: AppCompatTextView by lazyView(R.id.challenge_completed_hint)
    private val battlePassIcon: ImageView by lazyView(R.id.battlepass_icon)
    private val battlePassExclamationMark: ImageView by lazyView(R.id.battlepass_exclamation_mark)
    private val helpButton: ImageView by lazyView(R.id.help_button)
    // Each tick writes the remaining time, formatted as three units, into timerText; onDestroy
    // stops the controller.
    private val countDownTimerController = ProgressTimerController {
        timerText.text = timeUnitService.formatTimeThreeValues(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.quests_challenge_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The list stacks from its end, and onChange passes the tiers to the adapter in reversed
        // order.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        // The cache size comes from the tier count at view creation, so every tier view can stay
        // cached while that count holds.
        recyclerView.setItemViewCacheSize(state.tiers.size)
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter
        helpButton.setOnClickListener {
            store.dispatch(DialogActions.Show(DialogType.CHALLENGE_HELP))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimerController.stop()
    }

    override fun onChange(state: State, oldState: State?) {
        // The arithmetic below assumes tier stars rise with index and the list is not empty; an
        // empty list makes the index -1 and the lookup throws. Example: tiers at 10, 25 and 40
        // stars with 12 user stars give index 1, needStars 15 and collected 2.
        val firstUnreachedIndex = state.tiers.indexOfFirst { it.stars > state.userStars }
        // When every tier is reached, the last tier is treated as current
        val currentTierIndex = if (firstUnreachedIndex != -1) firstUnreachedIndex else state.tiers.size - 1
        val currentTier = state.tiers[currentTierIndex]
        val prevTier = state.tiers.getOrNull(currentTierIndex - 1)
        val needStars = if (prevTier != null) currentTier.stars - prevTier.stars else currentTier.stars
        // Collected stars count from the previous tier's threshold. Once every tier is reached,
        // the result can exceed needStars; for example, 50 stars against the tier at 40 gives 25
        // of 15.
        val currentTierStarsCollected = needStars - (currentTier.stars - state.userStars)

        currentTierName.text = currentTier.name()
        starCounterText.text = localeService.getText(R.string.quests_challenge_stars)
            .format(state.userStars, currentTier.stars)
        starProgress.max = needStars
        starProgress.progress = currentTierStarsCollected
        // The timer starts only while endTime lies in the future, so the default of 0 never starts
        // it. Each change restarts it from the current remaining time.
        if (state.endTime > System.currentTimeMillis()) {
            countDownTimerController.startDown(state.endTime - System.currentTimeMillis())
        }
        // currentIndex still indexes the unreversed list, while the adapter's tiers are reversed.
        adapter.tiers = state.tiers.reversed()
        adapter.currentIndex = currentTierIndex
        // The percentage is capped at 100. For example, 2 of 15 gives 13, and 25 of 15 gives 100.
        adapter.progressCurrentTier =
            if (currentTierStarsCollected <= needStars) (currentTierStarsCollected * 1.0 / needStars * 100).toInt() else 100
        // All adapter fields are set before this full refresh, so every row binds against the same
        // values.
        adapter.notifyDataSetChanged()

        updateBattlePassButton()
        updateBuyBattleBassPanel()
        // The success dialog is dispatched on every change while the flag holds, which is only
        // while no other dialog is showing.
        if (state.needToShopSuccessfulPurchaseDialog) {
            store.dispatch(DialogActions.Show(DialogType.SUCCESSFUL_PURCHASE))
        }

        autoScrollToCurrent(currentTierIndex)
    }

    // An active pass shows the active icon and no exclamation mark; otherwise a tap on the icon
    // opens the battle pass info dialog.
    private fun updateBattlePassButton() {
        if (state.isBattlePass) {
            battlePassIcon.setImageResource(R.drawable.challenge_icon_battlepass_active)
            battlePassIcon.isClickable = false
            battlePassExclamationMark.nonDisplay()
        } else {
            battlePassIcon.setImageResource(R.drawable.challenge_icon_battlepass_inactive)
            battlePassIcon.setOnClickListener {
                store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO))
            }
            battlePassExclamationMark.show()
        }
    }

    // The branch order decides which panel wins. Without a battle pass the player always sees the
    // pass offer. Reaching the last tier's stars shows the completion hint. With neither case, a
    // player lacking premium sees the premium offer; for example, a pass owner without premium at
    // 12 of 40 stars gets the premium hint. Everyone else sees the stars bundle offer.
    private fun updateBuyBattleBassPanel() {
        when {
            !state.isBattlePass -> shoBuyBattlePassHint()
            state.userStars >= state.tiers.last().stars -> showCompletedHint()
            !state.hasPremium -> showBuyPremiumHint()
            else -> showBuyStarsHint()
        }
    }

    private fun showCompletedHint() {
        buyBattlePassHint.hide()
        buyButton.hide()
        challengeCompletedHint.show()
        completedIcon.show()
    }

    // Reuses the shared button and hint views, re-pointing the click listener at the battle pass
    // info dialog and hiding the completion views.
    private fun shoBuyBattlePassHint() {
        buyButton.setOnClickListener {
            store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO))
        }
        buyButtonIcon.setImageResource(R.drawable.battlepass_star)
        buyButtonLabel.text = localeService.getText(R.string.quests_challenge_buy_battlepass)
        buyBattlePassHint.text = localeService.getText(R.string.quests_challenge_buy_battlepass_hint)
        buyBattlePassHint.show()
        buyButton.show()
        challengeCompletedHint.hide()
        completedIcon.hide()
    }

    // The button navigates to the premium shop category; the completion views are hidden.
    private fun showBuyPremiumHint() {
        buyButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)))
        }
        buyButtonIcon.setImageResource(R.drawable.premium)
        buyButtonLabel.text = localeService.getText(R.string.quests_challenge_buy_premium)
        buyBattlePassHint.text = localeService.getText(R.string.quests_challenge_buy_premium_hint)
        buyButton.show()
        buyBattlePassHint.show()
        challengeCompletedHint.hide()
        completedIcon.hide()
    }

    // The button navigates to the stars shop category.
    private fun showBuyStarsHint() {
        buyButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.STARS)))
        }
        buyButtonIcon.setImageResource(R.drawable.battlepass_star)
        buyButtonLabel.text = localeService.getText(R.string.quests_challenge_buy_stars_bundle)
        buyBattlePassHint.text = localeService.getText(R.string.quests_challenge_buy_stars_bundle_hint)
        buyBattlePassHint.show()
        buyButton.show()
    }

    private fun autoScrollToCurrent(currentTierIndex: Int) {
        // Posting defers the scroll until after the pending layout of the refreshed adapter.
        recyclerView.post {
            // The target is one tier past the current one, clamped to the last tier, then mirrored
            // into the reversed list. With 3 tiers, current 0 gives focus 1, which maps to
            // position 1; current 2 is clamped to 2, which maps to position 0.
            var focusPosition = currentTierIndex + 1
            if (focusPosition >= state.tiers.size) {
                focusPosition = state.tiers.size - 1
            }
            focusPosition = state.tiers.size - (1 + focusPosition)
            recyclerView.smoothScrollToPosition(focusPosition)
        }
    }

    // endTime is compared with System.currentTimeMillis, so it is epoch milliseconds.
    data class State(
        val tiers: List<Tier>,
        val userStars: Int,
        val endTime: Long = 0L,
        val isBattlePass: Boolean,
        val hasPremium: Boolean,
        val needToShopSuccessfulPurchaseDialog: Boolean
    ) : RState
}
