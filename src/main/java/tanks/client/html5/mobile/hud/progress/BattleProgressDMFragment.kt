/*
 * Shows the local player's own kill score in a deathmatch HUD. The selector looks up the current
 * user's entry in the battle users' stats and wraps it in State, and onChange writes that number
 * into the score text of the inflated layout.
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

class BattleProgressDMFragment : ConnectedFragment<BattleProgressDMFragment.State>({ store, _ ->
    val killScore: Short = store.state.battleUsers.stats[store.state.user.id]?.killScore ?: 0

    State(score = killScore)
}) {

    data class State(
            val score: Short
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_hud_dm, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        view!!.findViewById<TextView>(R.id.score).text = state.score.toString()
    }

}
