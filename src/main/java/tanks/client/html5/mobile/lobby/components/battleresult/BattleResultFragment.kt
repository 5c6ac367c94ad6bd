/*
 * Builds the end-of-battle screen: a title from the battle mode and outcome, two tabs that swap a
 * rewards or a statistics child fragment into one container, and buttons to go home or queue
 * another match. The constructor lambda turns the Redux store state into a State snapshot, and
 * onChange applies each new snapshot to the views and may open the video-reward dialog. The
 * continue button works in two stages, tracked by isViewedStatistics. Its first tap opens the
 * statistics tab. Once that tab has been opened, the button becomes a play button whose enabled
 * flag follows isPlayButtonActive.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.minofen.redux.RState
import com.minofen.redux.Store
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.replace
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsWrapper
import tanks.client.html5.mobile.lobby.components.battleresult.rewards.BattleRewardsFragment
import tanks.client.html5.mobile.lobby.components.battleresult.table.BattleStatisticFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.user.User

/**
 * Maps the whole store state to this screen's State. Statistics and continue are hidden while the
 * lobby tutorial is in progress.
 */
class BattleResultFragment : ConnectedFragment<BattleResultFragment.State>({ store: Store<TOState>, _ ->
    val state = store.state

    /**
     * Video ads count as enabled only when all of these hold: the state enables them,
     * UnityAdsWrapper reports they are available, at least one reward amount is positive, and no
     * tutorial is running.
     */
    val isEnableVideoAds = store.state.videoAdvertisement.isEnabled && UnityAdsWrapper.isAvailable()
    && (state.battleResult.increasedReward > 0 || state.battleResult.simpleReward > 0)
    && !state.lobbyTutorialState.isTutorialInProgress
    /**
     * The crystal reward falls back to increasedReward only when simpleReward is 0. For example,
     * simple 0 and increased 50 give 50 with isIncreasedRewards true, while simple 20 gives 20 and
     * false.
     */
    BattleResultFragment.State(battleMode = state.battleStatistics.mode,
            currentUser = state.user,
            teams = state.battleUsers.teams,
            score = state.battleStatistics.score,
            usersInBattle = state.battleUsers.stats.values.toList(),
            rewards = state.battleResult.rewards,
            uids = state.battleUsers.uids,
            isPlayButtonActive = MatchmakingGroupActions.isPlayButtonActive(state.matchmakingGroup.members),
            isVideoAdsEnabled = isEnableVideoAds,
            isVideoAdvertisementShowed = store.state.battleResult.isVideoAdvertisementShowed,
            videoAdvertisementCrystalReward = if(state.battleResult.simpleReward == 0) state.battleResult.increasedReward
                else state.battleResult.simpleReward,
            isIncreasedRewards = state.battleResult.simpleReward == 0,
            isStatisticsVisible = !state.lobbyTutorialState.isTutorialInProgress,
            isContinueButtonVisible = !state.lobbyTutorialState.isTutorialInProgress)
}) {
    // Turns true the first time the statistics tab opens and is never reset here. It decides both
    // what a continue tap does and how onChange sets the button's enabled state.
    private var isViewedStatistics = false

    // battleMode is nullable, and onChange skips every snapshot where it is null.
    data class State(val battleMode: BattleMode?,
                     val currentUser: User,
                     val teams: Map<Long, BattleTeam>,
                     val score: Map<BattleTeam, Int>,
                     val usersInBattle: List<UserStat>,
                     val rewards: List<UserReward>,
                     val uids: Map<Long, String>,
                     val isPlayButtonActive: Boolean,
                     val isVideoAdsEnabled: Boolean,
                     val isVideoAdvertisementShowed: Boolean,
                     val videoAdvertisementCrystalReward: Int,
                     val isIncreasedRewards: Boolean,
                     val isStatisticsVisible: Boolean,
                     val isContinueButtonVisible: Boolean) : RState

    // attachToRoot is false because the fragment manager attaches the returned view itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.battle_result_fragment, container, false)

    // Used only for the team-battle titles. The deathmatch title is formatted with getString
    // instead.
    private val localeService: LocalizationService by ServiceDelegate<LocalizationService>(LocalizationService::class, null)

    private val title: TextView by lazyView(R.id.battle_result_title)
    private val battleResultContent: ViewGroup by lazyView(R.id.battleresult_content)

    // Starts with the continue label and switches to the play label after statistics are shown.
    private val continueButton: CornerButton by lazyView(R.id.battle_result_continue_button)
    private val garageButton: View by lazyView(R.id.battle_result_garage_button)

    private val statisticsButton: TextView by lazyView(R.id.battle_result_stat)
    private val statisticsButtonSelected: View by lazyView(R.id.battle_result_stat_selected)

    private val rewardsButton: TextView by lazyView(R.id.battle_result_rewards)
    private val rewardsButtonSelected: View by lazyView(R.id.battle_result_rewards_selected)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs before the other listeners are set, so the rewards tab is the initial content.
        configureTabButtons()

        // Passes false to GoTo, unlike the play path, then clears the back stack after navigating.
        garageButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home, false))
            store.dispatch(NavigationActions.ResetBackStack)
        }

        val tempString: String = getString(R.string.battleresult_continue)
        continueButton.text = tempString
        // First tap: only switches to statistics. Later taps: go home, then dispatch Play with the
        // matchmaking mode read from the store at click time.
        continueButton.setOnClickListener {
            if (isViewedStatistics) {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
                store.dispatch(MatchmakingActions.Play(store.state.matchmaking.selectedMatchmakingMode))
            }
            else {
                selectStatistics()
            }
        }
    }

    // Selecting rewards here also replaces the container, so the rewards fragment is created on
    // every activity creation.
    private fun configureTabButtons() {
        selectRewards()
        statisticsButton.setOnClickListener {
            selectStatistics()
        }
        rewardsButton.setOnClickListener {
            selectRewards()
        }
    }

    // вкладка с наградами
    private fun selectRewards() {
        select(rewardsButton, rewardsButtonSelected)
        unSelect(statisticsButton, statisticsButtonSelected)

        // Each tab switch puts in a new child fragment instance, so a tab's content is rebuilt
        // rather than restored.
        replace(battleResultContent, BattleRewardsFragment())
    }

    // вкладка со статистикой
    private fun selectStatistics() {
        select(statisticsButton, statisticsButtonSelected)
        unSelect(rewardsButton, rewardsButtonSelected)

        replace(battleResultContent, BattleStatisticFragment())
        // From here on, enabling mirrors isPlayButtonActive. Before this point, onChange keeps the
        // button enabled so the statistics step stays reachable.
        continueButton.enable = state.isPlayButtonActive

        // Set before the relabel so later onChange calls apply the play-button rule.
        isViewedStatistics = true

        val tempString: String = getString(R.string.battleresult_play_button)
        continueButton.text = tempString
    }

    private fun select(button: TextView, indicator: View) {
        // TextViewCompat applies the style resource the same way across API levels.
        TextViewCompat.setTextAppearance(button, R.style.battleresult_selected_tab_button)
        indicator.show()
    }

    private fun unSelect(button: TextView, indicator: View) {
        TextViewCompat.setTextAppearance(button, R.style.battleresult_tab_button)
        indicator.hide()
    }

    override fun onChange(state: State, oldState: State?) {
        // No view changes until a battle mode is known.
        if(state.battleMode == null)
            return

        // DM and JGR show a finishing place. Every other mode shows a team win, draw or defeat.
        if (state.battleMode != BattleMode.DM && state.battleMode != BattleMode.JGR)
            settingTitle(state)
        else
            settingTitleDM(state)

        statisticsButton.visibleOrGone(state.isStatisticsVisible)
        continueButton.visible(state.isContinueButtonVisible)
        // Before statistics are viewed, the button is always enabled. After that, it follows
        // isPlayButtonActive.
        continueButton.enable = if (isViewedStatistics) state.isPlayButtonActive else true
        // The increased reward for a video is offered once, when video ads become available here.
        if (state.isVideoAdsEnabled && oldState?.isVideoAdsEnabled != true && !state.isVideoAdvertisementShowed) {
            // Fires when isVideoAdsEnabled flips to true, including the first snapshot with a null
            // oldState, and only if the ad has not been shown. For example, old null, new enabled
            // and not shown opens the dialog. The same values on a later call do not open it
            // again.
            store.dispatch(DialogActions.Show(DialogType.BATTLE_FINISH_INCREASED_VIDEO_REWARD))
        }
    }

    private fun settingTitle (state: State) {
        // Each of the three outcomes sets its own localized text and color: white for a draw,
        // green for a win, red for a defeat.
        val teamBattleResult = getTeamBattleResult(state.currentUser, state.teams, state.score)

        when (teamBattleResult) {
            TeamBattleResult.DRAW -> {
                title.text = localeService.getText(R.string.battleresult_draw)
                setColor(title, R.color.white)
            }
            TeamBattleResult.WIN -> {
                title.text = localeService.getText(R.string.battleresult_win)
                setColor(title, R.color.green)
            }
            TeamBattleResult.DEFEAT -> {
                title.text = localeService.getText(R.string.battleresult_defeat)
                setColor(title, R.color.red)
            }
        }
    }

    private fun settingTitleDM (state: State) {
        // The place is derived from the player stats, rewards and uids for the current user's id,
        // then formatted into the battlefinish_place string. The title stays green whatever the
        // place is.
        val battlePlace = getBattlePlace(state.usersInBattle, state.rewards, state.uids, state.currentUser.id)

        title.text = getString(R.string.battlefinish_place, battlePlace.toString())

        setColor(title, R.color.green)
    }

    // Resolves the color resource id into a color int through the view's own context before
    // applying it.
    private fun setColor(textView: TextView, color: Int) =
        textView.setTextColor(ContextCompat.getColor(textView.context, color))
}
