/*
 * Builds a post-battle results table from the redux store. The selector lambda joins the per-user
 * maps with the reward list into UserBattleStat entries, and packs them into State with the
 * viewer's uid and team, a mode reduced to DM or TDM, and a stars flag. onCreateView must run
 * first, because it binds the lateinit containers that onViewCreated fills. onViewCreated builds
 * either one shared table or two team tables through createTable, which tints the header cells and
 * appends one row and one separator per player. createRow fills each row, marks the current user
 * and colours the gear score by thousand-wide bands.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.battleresult.usersBattleStatComparator
import tanks.client.lobby.redux.ConnectedFragment

/**
 * Maps store state to State. getValue throws NoSuchElementException if a rewarded user id, or the
 * current user's id, is missing from teams, stats, uids, ranks or usersPremium, while a missing
 * gear score falls back to 0.
 */
class BattleStatisticFragment : ConnectedFragment<BattleStatisticFragment.State>({ store, state ->
    val uids = store.state.battleUsers.uids
    val teams = store.state.battleUsers.teams
    val stats = store.state.battleUsers.stats
    val gearScores = store.state.battleUsers.gearScores
    val ranks = store.state.battleUsers.ranks
    val usersPremium = store.state.battleUsers.usersPremium
    val currentUserUid = store.state.user.uid
    /**
     * The team is looked up by the user's id, not by uid.
     */
    val currentUserTeam = teams.getValue(store.state.user.id)
    /**
     * Every mode other than DM or JGR collapses to TDM, so State.battleMode only ever holds DM or
     * TDM.
     */
    val battleMode = if (store.state.battleStatistics.mode == BattleMode.DM || store.state.battleStatistics.mode == BattleMode.JGR) BattleMode.DM else BattleMode.TDM
    /**
     * Builds one entry per reward. The reward value sums the base and premium bonus, so reward 120
     * and premiumBonusReward 60 give 180.
     */
    val results = store.state.battleResult.rewards.map {
        val stat = stats.getValue(it.userId)
        UserBattleStat(
                uids.getValue(it.userId),
                teams.getValue(it.userId),
                "",
                gearScores[it.userId] ?: 0,
                stat.score,
                stat.deaths.toInt(),
                stat.kills.toInt(),
                it.reward + it.premiumBonusReward,
                it.starsReward,
                false,
                ranks.getValue(it.userId).toInt(),
                usersPremium.getValue(it.userId)
        )
    }.sortedBy { it.score }
    /**
     * showStars is true only while challenges.endTime is later than the device clock's current
     * millisecond time.
     */
    State(currentUserUid, currentUserTeam, battleMode, results, store.state.challenges.endTime > System.currentTimeMillis())
}) {
    // Immutable snapshot produced by the selector and read through state when the views are built.
    data class State(
        val currentUserUid: String,
        val currentUserTeam: BattleTeam,
        val battleMode: BattleMode,
        val results: List<UserBattleStat>,
        val showStars: Boolean
    ) : RState

    // These are assigned in onCreateView, and reading them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var dmModeContainer: View
    private lateinit var teamModeContainer: View
    private lateinit var dmTableContainer: ViewGroup
    private lateinit var firstTeamContainer: ViewGroup
    private lateinit var secondTeamContainer: ViewGroup

    // Column index inside battle_statistic_table. Collapsing the column instead of removing it
    // keeps the other column indices unchanged.
    private val STARS_COLUMN_INDEX = 7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.battle_table_fragment, container, false)
        teamModeContainer = view.findViewById(R.id.team_mode_container)
        firstTeamContainer = view.findViewById(R.id.first_team)
        secondTeamContainer = view.findViewById(R.id.second_team)
        dmModeContainer = view.findViewById(R.id.dm_mode_container)
        dmTableContainer = view.findViewById(R.id.dm_team)
        return view
    }

    // Only the container for the chosen mode is made visible, and the other keeps its layout
    // visibility. In team mode the viewer's own team always fills firstTeamContainer, and the
    // opposing team fills secondTeamContainer.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (state.battleMode) {
            BattleMode.DM, BattleMode.JGR -> {
                createTable(dmTableContainer, state.results, R.color.dm_team)
                dmModeContainer.visibility = View.VISIBLE
            }
            else -> {
                when (state.currentUserTeam) {
                    BattleTeam.RED -> {
                        createTable(firstTeamContainer, state.results.filter { it.team == BattleTeam.RED }, R.color.red_team)
                        createTable(secondTeamContainer, state.results.filter { it.team == BattleTeam.BLUE }, R.color.blue_team)
                    }
                    BattleTeam.BLUE -> {
                        createTable(firstTeamContainer, state.results.filter { it.team == BattleTeam.BLUE }, R.color.blue_team)
                        createTable(secondTeamContainer, state.results.filter { it.team == BattleTeam.RED }, R.color.red_team)
                    }
                    else -> {}
                }
                teamModeContainer.visibility = View.VISIBLE
            }
        }
    }

    // Inflates a fresh table into the container and hides the stars column unless showStars is
    // set. Both header colour cells take the team colour.
    private fun createTable(tableContainer: ViewGroup, sortedResult: List<UserBattleStat>, tableColorRes: Int) {
        val table = tableContainer.inflate(R.layout.battle_statistic_table) as TableLayout
        table.setColumnCollapsed(STARS_COLUMN_INDEX, !state.showStars)
        configureTeamColorView(table, tableColorRes, R.id.team_color)
        configureTeamColorView(table, tableColorRes, R.id.team_color_stars)
        // Rows are reordered by usersBattleStatComparator, keyed on the current uid, so the
        // caller's ordering is not kept. Each row is followed by its separator.
        sortedResult.sortedWith(usersBattleStatComparator(state.currentUserUid)).forEach {
            createRow(it, table.inflate(R.layout.battle_statistic_table_row))
            table.inflate(R.layout.battle_statistic_table_row_sep)
        }
    }

    private fun configureTeamColorView(table: TableLayout, tableColorRes: Int, viewId: Int) {
        table.findViewById<View>(viewId).setBackgroundColor(ContextCompat.getColor(requireContext(), tableColorRes))
    }

    // Only the current user's row gets the highlighted background and the visible mark, and other
    // rows keep the layout defaults.
    private fun createRow(result: UserBattleStat, row: View) {
        if (result.uid == state.currentUserUid) {
            row.setBackgroundResource(R.drawable.element_background)
            row.findViewById<View>(R.id.current_user_mark).visibility = View.VISIBLE
        }
        // Picks the premium or plain small rank icon for the same rank value.
        row.findViewById<ImageView>(R.id.rank_icon).setImageResource(
                if (result.hasPremium)
                    RanksBitmaps.getSmallRankWithPremiumResource(result.rank)
                else
                    RanksBitmaps.getSmallRankResource(result.rank)
        )
        row.findViewById<TextView>(R.id.uid).apply {
            text = result.uid
            if (result.friend) setColor(this, R.color.battlestat_friend)
        }
        row.findViewById<TextView>(R.id.gearScore).apply {
            text = result.gearScore.toString()
            setColor(this, getColorResByGS(result.gearScore))
        }
        row.findViewById<TextView>(R.id.score).text = result.score.toString()
        row.findViewById<TextView>(R.id.kills).text = result.kills.toString()
        row.findViewById<TextView>(R.id.deaths).text = result.deaths.toString()
        row.findViewById<TextView>(R.id.crystals_title).text = result.crystals.toString()
        row.findViewById<TextView>(R.id.stars_title).text = result.stars.toString()
    }

    // Gear score is banded in steps of 1000. For example, 2450 falls in 2000..2999 and gives
    // battlestat_color_less_3000, while negative values and anything from 9000 upward reach the
    // else branch.
    private fun getColorResByGS(gearScore: Int): Int = when {
        (0..999).contains(gearScore) -> R.color.battlestat_color_less_1000
        (1000..1999).contains(gearScore) -> R.color.battlestat_color_less_2000
        (2000..2999).contains(gearScore) -> R.color.battlestat_color_less_3000
        (3000..3999).contains(gearScore) -> R.color.battlestat_color_less_4000
        (4000..4999).contains(gearScore) -> R.color.battlestat_color_less_5000
        (5000..5999).contains(gearScore) -> R.color.battlestat_color_less_6000
        (6000..6999).contains(gearScore) -> R.color.battlestat_color_less_7000
        (7000..7999).contains(gearScore) -> R.color.battlestat_color_less_8000
        (8000..8999).contains(gearScore) -> R.color.battlestat_color_less_9000
        else -> R.color.battlestat_color_more_9000
    }

    // Resolves the colour through the view's own context, not the fragment's.
    private fun setColor(view: TextView, colorRes: Int) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }

    // Does nothing. The tables are built once in onViewCreated, so later store changes leave them
    // as first drawn.
    override fun onChange(state: State, prevState: State?) {

    }
}
