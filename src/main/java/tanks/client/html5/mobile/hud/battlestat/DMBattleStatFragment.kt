/*
 * Shows the death-match statistics panel. The selector passed to the superclass builds a State
 * from the store, and onChange draws that State into the inflated layout. In onChange the stats
 * are filtered to online users, then sorted, then the table is resized to match, and then each row
 * is filled. The rows list is shared across calls, so row i can be reused for the i-th stat.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import tanks.client.html5.mobile.lobby.components.battleresult.usersStatComparator
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.user.User

class DMBattleStatFragment : ConnectedFragment<DMBattleStatFragment.State>( { store, state ->
    val battleStatistics = store.state.battleStatistics
    val battleUsers = store.state.battleUsers
    val statVisible = battleStatistics.inBattle()
            && battleStatistics.statVisible
    /**
     * When the panel is hidden and the previous State was already hidden, the old State is
     * returned and the store updates are skipped. The first rebuild after closing still runs, and
     * it carries visible = false, which hides the view.
     */
    if (state == null || statVisible || state.visible) {
        State(battleStatistics.mapName,
                battleUsers.onlineUsers,
                battleUsers.stats,
                battleUsers.uids,
                battleUsers.ranks,
                battleUsers.usersPremium,
                statVisible,
                store.state.user)
    } else {
        state
    }
}) {

    // The row views currently in the table, grown or shrunk by validateRowsCount so that their
    // order matches the sorted stats.
    private val rows = ArrayList<UserTableRow>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.fragment_dm_battle_stat, container, false)

    override fun onChange(state: State, oldState: State?) {
        view?.visibility = state.visible.toVisibility()
        // This also returns when view is null, because a null visibility is not VISIBLE.
        if (view?.visibility != View.VISIBLE || !state.visible) {
            return
        }
        // Stats of users who are no longer online stay in the map but are left out here.
        val stats = state.stats.values.filter { state.onlineUsers.contains(it.user) }
                .sortedWith(usersStatComparator(state.selfUser.id, state.uids))
        view!!.findViewById<TextView>(R.id.dm_map_name).text = state.mapName
        view!!.findViewById<TableLayout>(R.id.dm_table).let {
            // This must run before the loop below, so that rows[i] exists for every stat.
            validateRowsCount(it, rows, stats, requireActivity())
        }
        view!!.findViewById<TextView>(R.id.reward_column).visibility = View.GONE
        // getValue throws if a listed user has no uid, rank or premium entry. Indices 0, 1 and 2
        // get the leader colour, and the other rows get null.
        stats.forEachIndexed { i, userStat ->
            rows[i].setData(state.uids.getValue(userStat.user),
                    state.ranks.getValue(userStat.user),
                    state.usersPremium.getValue(userStat.user),
                    userStat, false, true, state.selfUser,
                    if (i < 3) resources.getColor(R.color.dm_leaders_color) else null)
        }
    }

    // An immutable snapshot that the selector compares against, so that onChange receives both the
    // new and the previous value.
    data class State(val mapName: String,
                     val onlineUsers: Set<Long>,
                     val stats: Map<Long, UserStat>,
                     val uids: Map<Long, String>,
                     val ranks: Map<Long, Byte>,
                     val usersPremium: Map<Long, Boolean>,
                     val visible: Boolean,
                     val selfUser: User): RState
}
