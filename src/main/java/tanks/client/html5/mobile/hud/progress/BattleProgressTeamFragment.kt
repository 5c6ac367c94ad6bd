/*
 * Shows one team's panel in the battle HUD: a score number, a progress bar against the score
 * limit, an icon for team and mode, and a badge for each control point that team holds. The
 * constructor lambda maps the store's battle statistics into a State. onChange writes each State
 * into views that onCreateView looked up, so onCreateView must run before any onChange. Control
 * point badges are rebuilt only when the list of point states changes.
 */
package tanks.client.html5.mobile.hud.progress

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.ConnectedFragment

class BattleProgressTeamFragment(val team: BattleTeam, val battleMode: BattleMode) : ConnectedFragment<BattleProgressTeamFragment.State>({ store, _ ->
    // Takes this team's score from the battle statistics; a missing entry counts as zero
    val battleStatistics = store.state.battleStatistics
    BattleProgressTeamFragment.State(battleStatistics.score[team] ?: 0, battleStatistics.scoreLimit, battleStatistics.controlPointsState, battleStatistics.controlPointsName)
}) {

    private lateinit var score: TextView
    private lateinit var progress: ProgressBar
    private lateinit var controlPoints: LinearLayout

    // Score text and bar are refreshed on every change. On the first call prevState is null, so
    // the null-safe comparison is unequal and the badges are built once at startup.
    override fun onChange(state: State, prevState: State?) {
        score.text = state.score.toString()
        progress.progress = state.score
        progress.max = state.scoreLimit
        if (prevState?.controlPointsState != state.controlPointsState) {
            updateControlPoints(state)
        }
    }

    private fun updateControlPoints(state: State) {
        // Clears the old badges first so that a rebuild does not add duplicates next to them.
        controlPoints.removeAllViews()
        // The index pairs each state with the name at the same position, so controlPointsName must
        // reach every held point's index. Example: states [RED, BLUE] and names ["A", "B"] give
        // the red team one badge "A" and the blue team one badge "B".
        state.controlPointsState.mapIndexed { index, cpState ->
            if (team == BattleTeam.RED && cpState == ControlPointState.RED || team == BattleTeam.BLUE && cpState == ControlPointState.BLUE) {
                TextView(requireContext()).apply {
                    text = state.controlPointsName[index]
                    textSize = 7f

                    includeFontPadding = false

                    setBackground(if (team == BattleTeam.BLUE) resources.getDrawable(R.drawable.progress_blue_control_point, null) else resources.getDrawable(R.drawable.progress_red_control_point, null))

                    gravity = Gravity.CENTER

                    setTextColor(if (team == BattleTeam.BLUE) Color.parseColor("#ff79dbff") else Color.parseColor("#ffff8989"))
                }
            } else {
                null
            }
        }.filterNotNull().sortedBy { it.text.toString() }.forEach {
            // Badges end up sorted by name, not by list position. Each is a 10dp square with a 2dp
            // right margin, converted to pixels; at density 2 that is 20px with a 4px gap.
            val size = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)).toInt()
            val margin = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)).toInt()
            controlPoints.addView(it, LinearLayout.LayoutParams(size, size).apply { setMargins(0, 0, margin, 0) })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any team other than BLUE gets the red layout, which supplies the score, icon, progress
        // and control_points views.
        val root = inflater.inflate(if (team == BattleTeam.BLUE) R.layout.fragment_hud_team_blue else R.layout.fragment_hud_team_red, container, false)
        score = root.findViewById(R.id.score)
        val icon = root.findViewById<ImageView>(R.id.icon)
        // Modes not listed fall back to the team's TDM icon.
        val iconDrawable = when (team) {
            BattleTeam.BLUE -> when (battleMode) {
                BattleMode.TDM -> R.drawable.progress_tdm_blue
                BattleMode.CP -> R.drawable.progress_cp_blue
                BattleMode.CTF -> R.drawable.progress_ctf_blue
                BattleMode.RUGBY -> R.drawable.progress_rugby_blue
                BattleMode.AS -> R.drawable.progress_assault_deffence_blue
                BattleMode.TJR -> R.drawable.progress_tjr_blue
                BattleMode.SGE -> R.drawable.progress_sge_blue

                else -> R.drawable.progress_tdm_blue
            }
            BattleTeam.RED -> when (battleMode) {
                BattleMode.TDM -> R.drawable.progress_tdm_red
                BattleMode.CTF -> R.drawable.progress_ctf_red
                BattleMode.CP -> R.drawable.progress_cp_red
                BattleMode.RUGBY -> R.drawable.progress_rugby_red
                BattleMode.AS -> R.drawable.progress_assault_atack_red
                BattleMode.TJR -> R.drawable.progress_tjr_red
                BattleMode.SGE -> R.drawable.progress_sge_red

                else -> R.drawable.progress_tdm_red
            }
            else -> -1
        }
        icon.setImageResource(iconDrawable)
        progress = root.findViewById(R.id.progress)
        controlPoints = root.findViewById(R.id.control_points)
        return root
    }

    // Being a data class, State compares by field values, so onChange's check compares the control
    // point lists by content rather than by identity.
    data class State(val score: Int, val scoreLimit: Int, var controlPointsState: List<ControlPointState>, var controlPointsName:List<String>) : RState
}
