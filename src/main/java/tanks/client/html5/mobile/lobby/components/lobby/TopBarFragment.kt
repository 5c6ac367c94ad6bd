/*
 * Shows the player's profile summary at the top of the lobby. The constructor's selector copies
 * the user, battle, rename and tutorial slices of the redux store into a State snapshot, and
 * onChange redraws every widget from that snapshot. The coins, crystals and premium buttons
 * dispatch navigation to the matching shop category. One premium countdown lives in
 * premiumTimerController: showActivePremium replaces it, and onDestroy stops it.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.UserRenameDialog
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.ranks.getRankName
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * UI-component показывающий инфу о пользователе в самом верху Lobby.
 */
class TopBarFragment : ConnectedFragment<TopBarFragment.State>(
        { store, _ ->
            State(
                    userName = store.state.user.uid,
                    rank = store.state.user.rank,
                    hasPremium = store.state.user.hasPremium,
                    premiumEndTime = store.state.user.premiumExpirationTime,
                    rating = store.state.user.rating,
                    crystals = store.state.user.crystals,
                    scoreCurrent = store.state.user.score,
                    gearScore = store.state.user.gearScore,
                    coins = store.state.user.coins,
                    scoreBounds = store.state.user.rankBounds,
                    rankName = getRankName(store.state.user.rank, store.state.user.rankNames),
                    inBattle = store.state.battleStatistics.inBattle(),
                    isRenameEnabled = store.state.userRenameState.isRenameEnabled && !store.state.battleStatistics.inBattle(),
                    isShopAvailable = !store.state.lobbyTutorialState.isTutorialInProgress
            )
        }
) {
    // ui elements
    private val userRankIcon: ImageView by lazyView(R.id.userRankIcon)
    private val scoreValue: TextView by lazyView(R.id.scoreValue)
    private val rankName: TextView by lazyView(R.id.rankName)
    private val userName: TextView by lazyView(R.id.userName)
    private val userRenameButton: View by lazyView(R.id.userRenameButton)
    private val progressBar: ProgressBar by lazyView(R.id.progress_bar)
    private val gearScoreValue: TextView by lazyView(R.id.gearScoreValue)
    private val coinsButton: View by lazyView(R.id.coinsButton)
    private val coinsValue: TextView by lazyView(R.id.coinsValue)
    private val crystalsButton: View by lazyView(R.id.crystalsButton)
    private val crystalValue: TextView by lazyView(R.id.crystalValue)
    private val premiumButton: View by lazyView(R.id.premiumButton)
    private val premiumIcon: ImageView by lazyView(R.id.premiumIcon)
    private val premiumButtonNotification: ImageView by lazyView(R.id.premiumButtonNotification)
    private val premiumTime: TextView by lazyView(R.id.premiumTime)

    // Only one countdown may write to premiumTime, so showActivePremium stops the previous
    // controller before storing a new one, and onDestroy stops the last one.
    private var premiumTimerController: ProgressTimerController? = null
    // Resolved through ServiceDelegate and used only to turn the countdown's remaining
    // milliseconds into display text.
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    // This snapshot is built by the selector in the constructor. isRenameEnabled is already forced
    // to false while in battle, and isShopAvailable is false while the lobby tutorial runs, so
    // onChange can use both flags directly.
    data class State(
            val userName: String,
            val rank: Int,
            val hasPremium: Boolean,
            val premiumEndTime: Long,
            val rating: Int,
            val crystals: Int,
            val scoreCurrent: Int,
            val gearScore: Int,
            val coins: Int,
            val scoreBounds: RankBounds,
            val rankName: String,
            val inBattle: Boolean,
            val isRenameEnabled: Boolean,
            val isShopAvailable: Boolean
    ) : RState

    // draw
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.top_bar_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The name and the rename button open the same dialog. onChange makes the name
        // non-clickable and hides the button whenever rename is not enabled.
        userName.setOnClickListener { UserRenameDialog.show() }
        userRenameButton.setOnClickListener { UserRenameDialog.show() }

        coinsButton.setOnClickListener {
            // Only the coins shop is blocked during battle. The crystals and premium buttons below
            // navigate without checking inBattle.
            if (!state.inBattle)
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
        }

        crystalsButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.CRYSTALS)))
        }

        premiumButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)))
        }
    }

    override fun onDestroy() {
        // The timer is stopped before the fragment is torn down, so its tick and finish callbacks
        // stop touching this fragment's views.
        premiumTimerController?.stop()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onChange(state: State, oldState: State?) {
        userRankIcon.setImageResource(
                if (state.hasPremium) RanksBitmaps.getBigRankWithPremiumResource(state.rank) else RanksBitmaps.getBigRankResource(state.rank)
        )
        rankName.text = state.rankName
        userName.text = state.userName
        userRenameButton.visible(state.isRenameEnabled)
        userName.isClickable = state.isRenameEnabled
        // This shows the score against the rank's top bound, e.g. current 1500 and top bound 3000
        // appear as the two formatted numbers joined by a slash.
        scoreValue.text = "${state.scoreCurrent.toFormattedString()}/${state.scoreBounds.topBound.toFormattedString()}"
        setupProgressBar()
        gearScoreValue.text = state.gearScore.toFormattedString()
        coinsValue.text = state.coins.toFormattedString()
        crystalValue.text = state.crystals.toFormattedString()
        // The premium button stays hidden while the tutorial is in progress.
        premiumButton.visible(state.isShopAvailable)

        if (state.hasPremium) {
            showActivePremium()
        } else {
            showExpiredPremium()
        }
    }

    // The progress is the percentage of the way from lowBound to topBound, using integer division.
    // For example, low 1000, top 3000 and current 1500 give (1500 − 1000) × 100 / 2000 = 25. A
    // zero or negative span yields 0 instead of dividing by zero.
    private fun setupProgressBar() {
        val diff = state.scoreBounds.lowBound
        val augend = state.scoreBounds.topBound - diff
        progressBar.progress = if (augend > 0) (state.scoreCurrent - diff) * 100 / augend else 0
    }

    private fun showActivePremium() {
        premiumTimerController?.stop()
        // The first callback receives the remaining milliseconds on each tick. The second runs
        // when the countdown finishes and switches the widgets to the expired look. The countdown
        // starts from the time left between now and premiumEndTime.
        premiumTimerController = ProgressTimerController({
            premiumTime.text = timeUnitService.formatTimeFromMillis(it)
        }, {
            showExpiredPremium()
        }).apply { startDown(state.premiumEndTime - System.currentTimeMillis()) }
        premiumIcon.setImageResource(R.drawable.premium)
        premiumButtonNotification.nonDisplay()
        premiumTime.show()
    }

    // This is used both when the state has no premium and when the running countdown finishes. It
    // swaps in the inactive icon, shows the notification badge and hides the time text, but it
    // does not stop or clear the timer controller.
    private fun showExpiredPremium() {
        premiumIcon.setImageResource(R.drawable.premium_inactive)
        premiumButtonNotification.show()
        premiumTime.nonDisplay()
    }
}
