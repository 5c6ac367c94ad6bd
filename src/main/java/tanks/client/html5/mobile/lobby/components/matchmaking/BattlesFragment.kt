/*
 * Shows the lobby's matchmaking mode buttons, lets the player pick one and dispatches Play with
 * the picked mode. The constructor lambda maps the store's state into a BattlesFragmentState.
 * onChange reapplies visibility, the chosen flag and the play button on each update. The selected
 * mode lives only in the store. The fragment clears and sets the chosen flag on button views and
 * fills the title, description and background from uiConfigForMode. getButtonIdByMode is the
 * shared mode-to-view-id lookup, with -1 meaning the mode has no button.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

import tanks.client.android.ui.components.BackgroundBlurView
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.goneUnless
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.matchmaking.controls.BattleModeButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

/**
 * Builds the fragment's state from the store. Every field below is read by onChange and by the
 * click handlers through state.
 */
class BattlesFragment : ConnectedFragment<BattlesFragment.BattlesFragmentState>({ store: Store<TOState>, _ ->
    with(store.state) {
        BattlesFragmentState(
            modes = matchmaking.matchmakingModeRanks,
            disabledModes = matchmaking.disabledModes,
            selectedMatchmakingMode = if (matchmaking.selectedMatchmakingMode == MatchmakingMode.HOLIDAY) {
                MatchmakingMode.TEAM_MODE
            } else {
                matchmaking.selectedMatchmakingMode
            },
            rank = user.rank,
            playButtonActive = MatchmakingGroupActions.isPlayButtonActive(matchmakingGroup.members),
            isGroupMember = !matchmakingGroup.members.isEmpty()
        )
    }
}) {


    // Each Triple holds the title string, the description string and the background drawable, in
    // that order, as read by setDetailsContent. A mode with no entry leaves the details panel as
    // it was.
    private val uiConfigForMode: MutableMap<MatchmakingMode, Triple<Int, Int, Int>> = mutableMapOf(
        MatchmakingMode.TEAM_MODE to Triple(
            R.string.battles_mode_fast_title,
            R.string.battles_mode_fast_description,
            R.drawable.team_mode_background),
        MatchmakingMode.DM_ONLY to Triple(
            R.string.battles_mode_dm_title,
            R.string.battles_mode_dm_description,
            R.drawable.dm_only_background),
        MatchmakingMode.TDM_ONLY to Triple(
            R.string.battles_mode_tdm_title,
            R.string.battles_mode_tdm_description,
            R.drawable.tdm_only_background),
        MatchmakingMode.CTF_ONLY to Triple(
            R.string.battles_mode_ctf_title,
            R.string.battles_mode_ctf_description,
            R.drawable.ctf_only_background),
        MatchmakingMode.CP_ONLY to Triple(
            R.string.battles_mode_cp_title,
            R.string.battles_mode_cp_description,
            R.drawable.cp_only_background),
        MatchmakingMode.RUGBY_ONLY to Triple(
            R.string.battles_mode_rugby_title,
            R.string.battles_mode_rugby_description, R.drawable.rugby_only_background),
        MatchmakingMode.AS_ONLY to Triple(
            R.string.battles_mode_as_title,
            R.string.battles_mode_as_description, R.drawable.as_only_background),
        MatchmakingMode.JGR_ONLY to Triple(
            R.string.battles_mode_jgr_title,
            R.string.battles_mode_jgr_description, R.drawable.jgr_only_background),
        MatchmakingMode.TJR_ONLY to Triple(
            R.string.battles_mode_tjr_title,
            R.string.battles_mode_tjr_description, R.drawable.tjr_only_background),
        MatchmakingMode.SGE_ONLY to Triple(
            R.string.battles_mode_sge_title,
            R.string.battles_mode_sge_description, R.drawable.sge_only_background)
    )


    // These are the same ids getButtonIdByMode returns. No property exists for bb_mode_any, so
    // onChange never hides the team-mode button for disabledModes.
    private val battleModeButtonDM: BattleModeButton by lazyView(R.id.bb_mode_dm)
    private val battleModeButtonCTF: BattleModeButton by lazyView(R.id.bb_mode_ctf)
    private val battleModeButtonAS: BattleModeButton by lazyView(R.id.bb_mode_as)
    private val battleModeButtonCP: BattleModeButton by lazyView(R.id.bb_mode_cp)
    private val battleModeButtonRGB: BattleModeButton by lazyView(R.id.bb_mode_rugby)
    private val battleModeButtonTDM: BattleModeButton by lazyView(R.id.bb_mode_tdm)
    private val battleModeButtonJGR: BattleModeButton by lazyView(R.id.bb_mode_jgr)
    private val battleModeButtonTJR: BattleModeButton by lazyView(R.id.bb_mode_tjr)
    private val battleModeButtonSGE: BattleModeButton by lazyView(R.id.bb_mode_sge)

    // Assigned in onCreateView. onChange writes to it, so a state update before the view is
    // created would throw.
    private lateinit var playButton: CornerButton

    private val blurView: BackgroundBlurView by lazyView(R.id.battle_select_background_blur_view)

    data class BattlesFragmentState(
        val modes: List<MatchmakingModeRank>,
        val disabledModes: Set<MatchmakingMode>,
        val selectedMatchmakingMode: MatchmakingMode,
        val rank: Int,
        val playButtonActive: Boolean,
        val isGroupMember: Boolean
    ) : RState


    override fun onChange(state: BattlesFragmentState, oldState: BattlesFragmentState?) {

        // Rebuilds rank and group visibility only for the first state and when rank or group
        // membership changes. Other updates keep the visibility computed last time.
        if (oldState == null || state.rank != oldState.rank || state.isGroupMember != oldState.isGroupMember) {
            setupVisibleByRank(state)
        }

        // chosen mode
        setDetailsContent(view!!)

        // The play button is enabled only when isPlayButtonActive accepts the current group
        // members.
        playButton.enable = state.playButtonActive

        // These run after setupVisibleByRank, so a mode in disabledModes is passed false to
        // goneUnless even when the player's rank would allow it.
        battleModeButtonCTF.goneUnless(!state.disabledModes.contains(MatchmakingMode.CTF_ONLY))
        battleModeButtonAS.goneUnless(!state.disabledModes.contains(MatchmakingMode.AS_ONLY))
        battleModeButtonCP.goneUnless(!state.disabledModes.contains(MatchmakingMode.CP_ONLY))
        battleModeButtonRGB.goneUnless(!state.disabledModes.contains(MatchmakingMode.RUGBY_ONLY))
        battleModeButtonTDM.goneUnless(!state.disabledModes.contains(MatchmakingMode.TDM_ONLY))
        battleModeButtonDM.goneUnless(!state.disabledModes.contains(MatchmakingMode.DM_ONLY))
        battleModeButtonTJR.goneUnless(!state.disabledModes.contains(MatchmakingMode.TJR_ONLY))
        // JGR needs two conditions at once: the player is not in a group and the mode is not
        // disabled.
        battleModeButtonJGR.goneUnless(!state.isGroupMember && !state.disabledModes.contains(MatchmakingMode.JGR_ONLY))
        battleModeButtonSGE.goneUnless(!state.disabledModes.contains(MatchmakingMode.SGE_ONLY))

        // A group member cannot keep DM selected. For example, joining a group while DM_ONLY is
        // chosen clears the DM button's flag and dispatches TEAM_MODE. The next onChange then
        // marks bb_mode_any via setDetailsContent.
        if (state.isGroupMember && state.selectedMatchmakingMode == MatchmakingMode.DM_ONLY) {
            battleModeButtonDM.chosen = false
            store.dispatch(MatchmakingActions.SelectMatchmakingMode(MatchmakingMode.TEAM_MODE))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with attachToRoot false, as fragments require. The container
        // attaches it later.
        val view = inflater.inflate(R.layout.battles_fragment, container, false)

        playButton = view.findViewById(R.id.button_play)
        playButton.setOnClickListener {
            // The state is read when clicked, not when created, so Play always carries the mode
            // selected at that moment.
            store.dispatch(MatchmakingActions.Play(state.selectedMatchmakingMode))
        }

        // Listeners are attached only for modes listed in state.modes when the view is created. A
        // mode that appears later gets no click listener.
        state.modes.forEach { modeRank ->
            val modeButtonId = getButtonIdByMode(modeRank.matchmakingMode)
            if (modeButtonId != -1) {
                // it's safe to ignore potential nulls because in this case the button hasn't existed for current mode in ui anyway
                view.findViewById<BattleModeButton>(modeButtonId)?.setOnClickListener {
                    onClickBattleModeButton(view, modeRank.matchmakingMode)
                }
            }
        }

        return view
    }

    // Clears the old button's chosen flag before dispatching, while state.selectedMatchmakingMode
    // still names the old mode. setDetailsContent then marks whatever mode the state now holds.
    private fun onClickBattleModeButton(view: View, mode: MatchmakingMode) {
        val oldBattleModeButtonId = getButtonIdByMode(state.selectedMatchmakingMode)
        if (oldBattleModeButtonId != -1) {
            view.findViewById<BattleModeButton>(oldBattleModeButtonId).chosen = false
        }

        store.dispatch(MatchmakingActions.SelectMatchmakingMode(mode))
        setDetailsContent(view)
    }

    // Returns -1 for modes with no button. TEAM_MODE and HOLIDAY share bb_mode_any.
    private fun getButtonIdByMode(mode: MatchmakingMode): Int {
        return when (mode) {
            MatchmakingMode.TEAM_MODE -> R.id.bb_mode_any
            MatchmakingMode.DM_ONLY -> R.id.bb_mode_dm
            MatchmakingMode.HOLIDAY -> R.id.bb_mode_any
            MatchmakingMode.TDM_ONLY -> R.id.bb_mode_tdm
            MatchmakingMode.CTF_ONLY -> R.id.bb_mode_ctf
            MatchmakingMode.CP_ONLY -> R.id.bb_mode_cp
            MatchmakingMode.RUGBY_ONLY -> R.id.bb_mode_rugby
            MatchmakingMode.AS_ONLY -> R.id.bb_mode_as
            MatchmakingMode.JGR_ONLY -> R.id.bb_mode_jgr
            MatchmakingMode.TJR_ONLY -> R.id.bb_mode_tjr
            MatchmakingMode.SGE_ONLY -> R.id.bb_mode_sge
            else -> -1
        }
    }

    // Works in two passes. First every mapped button is hidden. Then only buttons listed in
    // state.modes are shown, when the player's rank meets the mode's rank and the group check
    // passes. For example, rank 5 against a mode of rank 7 stays gone. Modes missing from
    // state.modes stay gone.
    private fun setupVisibleByRank(state: BattlesFragmentState) {
        MatchmakingMode.values().forEach {
            val modeButtonId = getButtonIdByMode(it)
            if (modeButtonId != -1) {
                view?.findViewById<BattleModeButton?>(modeButtonId)?.visibility = View.GONE
            }
        }

        state.modes.forEach {
            val modeButtonId = getButtonIdByMode(it.matchmakingMode)
            if (modeButtonId != -1) {
                view?.findViewById<BattleModeButton?>(modeButtonId)
                    ?.visibleOrGone(state.rank >= it.rank && isCompatibleWithGroups(state.isGroupMember, it.matchmakingMode))
            }
        }
    }

    private fun isCompatibleWithGroups(groupMember: Boolean, mode: MatchmakingMode): Boolean {
        // Returns false only for DM_ONLY while in a group. Every other mode, and every mode
        // outside a group, passes.
        return !groupMember || mode != MatchmakingMode.DM_ONLY
    }

    private fun setDetailsContent(view: View) {
        val modeButtonId = getButtonIdByMode(state.selectedMatchmakingMode)

        // Returning here leaves the chosen flags and the details panel untouched for modes that
        // have no button.
        if (modeButtonId == -1) return

        view.findViewById<BattleModeButton>(modeButtonId).chosen = true

        // When no config exists for the selected mode, the chosen flag is still set but the title,
        // description and background keep their previous values.
        uiConfigForMode[state.selectedMatchmakingMode]?.let { conf ->
            view.findViewById<TextView>(R.id.battlemode_title).setText(conf.first)
            view.findViewById<TextView>(R.id.battlemode_description).setText(conf.second)
            view.findViewById<ImageView>(R.id.battle_select_backround).setImageResource(conf.third)

            updateBlur(view, conf.third)
        }
    }

    private fun updateBlur(view: View, imageRes: Int) {
        with(blurView) {
            // Before layout the blur view's measured height is 0. The blur is then skipped for
            // this call, even though the background image above has already changed.
            if (measuredHeight <= 0) return

            setBackgroundImage(imageRes)
            updateBackground()
        }
    }

}
