/*
 * Shows the team battle scoreboard as two tables, one for the red team and one for the blue team,
 * filled from the redux store. The constructor lambda turns the store into a State. onChange then
 * either hides the view or, when the table is visible, does the following: splits the online users
 * by team, sorts each team, sets the map name and the header columns, and fills one UserTableRow
 * per user. redRows and blueRows live across updates. getUsers and setDataForUsers read the
 * fragment's current state property.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.battleresult.usersStatComparator
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleUsers
import tanks.client.lobby.redux.user.User

class TeamBattleStatFragment : ConnectedFragment<TeamBattleStatFragment.State>(
    { store: Store<TOState>, state: TeamBattleStatFragment.State? ->
        val battleStatistics = store.state.battleStatistics
        /**
         * The table counts as visible only while the player is in a battle and the statistics
         * toggle is on.
         */
        val visible = battleStatistics.inBattle() && battleStatistics.statVisible
        // While the table stays hidden the previous state is kept
        if (state == null || visible || state.visible)
            TeamBattleStatFragment.State(battleStatistics.mapName, store.state.battleUsers, visible, store.state.user)
        else
            state
    }
) {
    // The row lists outlive single updates, and index i of each list pairs with index i of that
    // team's sorted users.
    private val redRows = mutableListOf<UserTableRow>()
    private val blueRows = mutableListOf<UserTableRow>()


    override fun onChange(state: State, oldState: State?) {
        view?.visibleOrGone(state.visible)

        // Returning here leaves the tables with their last contents while hidden.
        if (!state.visible)  return

        val redUsers = getUsers(BattleTeam.RED)
        val blueUsers = getUsers(BattleTeam.BLUE)

        requireView().findViewById<TextView>(R.id.team_map_name).text = state.mapName

        // Each table's row list goes through validateRowsCount with that team's users before
        // setDataForUsers indexes into it.
        validateRowsCount(requireView().findViewById(R.id.blue_table), blueRows, blueUsers, requireActivity())
        validateRowsCount(requireView().findViewById(R.id.red_table), redRows, redUsers, requireActivity())

        // Both tables hide the reward column and show kills and deaths. The blue headers copy the
        // red visibilities so the two tables always match.
        requireView().findViewById<AppCompatTextView>(R.id.red_reward_column).visibility = false.toVisibility()
        requireView().findViewById<TextView>(R.id.red_kills_column).visibility = true.toVisibility()
        requireView().findViewById<TextView>(R.id.red_deaths_column).visibility = requireView().findViewById<TextView>(R.id.red_kills_column).visibility

        requireView().findViewById<AppCompatTextView>(R.id.blue_reward_column).visibility = requireView().findViewById<AppCompatTextView>(R.id.red_reward_column).visibility
        requireView().findViewById<TextView>(R.id.blue_kills_column).visibility = requireView().findViewById<TextView>(R.id.red_kills_column).visibility
        requireView().findViewById<TextView>(R.id.blue_deaths_column).visibility = requireView().findViewById<TextView>(R.id.red_kills_column).visibility

        setDataForUsers(blueUsers, blueRows, resources.getColor(R.color.blue_team_color))
        setDataForUsers(redUsers, redRows, resources.getColor(R.color.red_team_color))
    }

    // Users and rows are matched by index, so rows needs at least as many entries as users, or
    // rows[i] throws. Rows past users.size are left untouched. getValue throws if a user is
    // missing from uids, ranks or usersPremium.
    fun setDataForUsers(users: List<UserStat>, rows: List<UserTableRow>, color: Int) {
        val battleUsers = state.users

        for (i in users.indices){
            val user = users[i]
            rows[i].setData(battleUsers.uids.getValue(user.user), battleUsers.ranks.getValue(user.user).toByte(), battleUsers.usersPremium.getValue(user.user), user, false, true, state.selfUser, color)
        }
    }

    // Keeps the online users whose team equals the given team and maps each to its stats. It then
    // sorts them with usersStatComparator, keyed on the viewer's id and the uids. getValue throws
    // for a user absent from teams or stats.
    fun getUsers(team: BattleTeam): List<UserStat> =
        state.users.onlineUsers.filter { state.users.teams.getValue(it) == team }
            .map { state.users.stats.getValue(it) }.sortedWith(usersStatComparator(state.selfUser.id, state.users.uids))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_team_battle_stat, container, false)

    data class State(
        val mapName: String,
        val users: BattleUsers,
        val visible: Boolean,
        val selfUser: User
    ) : RState
}
