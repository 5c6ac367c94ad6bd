/*
 * Shows the end-of-battle banner whose title and background image reflect the current player's
 * result. The constructor lambda turns the store state into a State snapshot. onCreateView
 * inflates the layout and keeps the title and background views. onChange then fills them from each
 * new State. onCreateView must run before onChange reaches those views, because the lateinit
 * fields would throw if read unset.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.user.User

/**
 * Builds each State from the store's battleResult, battleStatistics, user and battleUsers slices;
 * ownProps is not read.
 */
class BattleFinishFragment : ConnectedFragment<BattleFinishFragment.State>({ store, ownProps ->
    val state = store.state
    State(
            state.battleResult.hasBattleResult,
            state.battleStatistics.mode,
            state.user,
            state.battleUsers.teams,
            state.battleStatistics.score,
            state.battleUsers.stats.values.toList(),
            state.battleResult.rewards,
            state.battleUsers.uids
    )
}) {
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    // Set in onCreateView; reading title or titleBackground before then throws
    // UninitializedPropertyAccessException.
    private lateinit var title: TextView
    private lateinit var titleBackground: ImageView

    // As a data class, two States with the same field values compare equal.
    data class State(
            val hasBattleResult: Boolean,
            val battleMode: BattleMode?,
            val currentUser: User,
            val teams: Map<Long, BattleTeam>,
            val score: Map<BattleTeam, Int>,
            val usersInBattle: List<UserStat>,
            val rewards: List<UserReward>,
            val uids: Map<Long, String>
    ) : RState

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.battle_finish_fragment, container, false)
        title = view.findViewById(R.id.title)
        titleBackground = view.findViewById(R.id.title_background)

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // Resets to GONE on every change so the banner stays hidden while hasBattleResult is
        // false; if no view exists yet, view is null and both visibility calls are skipped.
        view?.visibility = View.GONE
        if (state.hasBattleResult) {
            view?.visibility = View.VISIBLE
            // Free-for-all modes show the player's place instead of a team result
            if (state.battleMode == BattleMode.DM || state.battleMode == BattleMode.JGR) {
                // The place comes from the user stats, rewards and uids, looked up by the current
                // user's id, and is formatted into the battlefinish_place string.
                val battlePlace = getBattlePlace(
                        state.usersInBattle,
                        state.rewards,
                        state.uids,
                        state.currentUser.id
                )
                title.text = getString(R.string.battlefinish_place, battlePlace.toString())
                // Place results reuse the same background as a team draw.
                titleBackground.setImageResource(R.drawable.draw)
            } else {
                val teamBattleResult =
                        getTeamBattleResult(state.currentUser, state.teams, state.score)
                // Each of the three team results sets its own localized title and a matching
                // drawable.
                when (teamBattleResult) {
                    TeamBattleResult.DRAW -> {
                        title.text = localeService.getText(R.string.battlefinish_draw)
                        titleBackground.setImageResource(R.drawable.draw)
                    }
                    TeamBattleResult.WIN -> {
                        title.text = localeService.getText(R.string.battlefinish_win)
                        titleBackground.setImageResource(R.drawable.win)
                    }
                    TeamBattleResult.DEFEAT -> {
                        title.text = localeService.getText(R.string.battlefinish_defeat)
                        titleBackground.setImageResource(R.drawable.defeat)
                    }
                }
            }
        }
    }
}
