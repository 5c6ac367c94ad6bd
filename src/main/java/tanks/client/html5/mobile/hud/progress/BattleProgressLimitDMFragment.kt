/*
 * Shows the battle's score limit in a deathmatch HUD. The selector copies scoreLimit from battle
 * statistics into State, and onChange writes it as plain text into the score view of this
 * fragment's own layout.
 */
package tanks.client.html5.mobile.hud.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R

import tanks.client.lobby.redux.ConnectedFragment

class BattleProgressLimitDMFragment : ConnectedFragment<BattleProgressLimitDMFragment.State>({ store, _ ->
    val stats = store.state.battleStatistics

    State(score = stats.scoreLimit)
}) {

    data class State(
            val score: Int
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_hud_dm_limit, container, false)
    }

    override fun onChange(state: State, oldState: State?) {


        view!!.findViewById<TextView>(R.id.score).text = state.score.toString()
    }

}
