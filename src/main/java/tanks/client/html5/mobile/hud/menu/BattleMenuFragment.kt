/*
 * Shows the in-battle pause menu as a fragment connected to the store. The selector lambda copies
 * menu visibility, suicide stage, gold box count, tank activity and a combined re-armor flag into
 * State. The click listeners set up in onCreateView turn taps into store actions. onChange shows
 * or hides the view, pauses the battle while the menu is shown, and passes the gold count and tank
 * activity to the drop-gold button. onChange uses the lateinit buttons, so it must only run after
 * onCreateView has assigned them.
 */
package tanks.client.html5.mobile.hud.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.SuicideRequested
import tanks.client.lobby.redux.battle.SuicideStage
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.hud.DropGoldAction
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

import projects.tanks.battlefield.hud.R

/**
 * isReArmorDisabled ORs two flags. For example, a tutorial in progress disables the garage button
 * even when the re-armor flag itself is false.
 */
class BattleMenuFragment : ConnectedFragment<BattleMenuFragment.State>(
    { store, _ ->
        State(
            store.state.battleStatistics.menuVisible,
            store.state.localBattleUserState.suicideStage,
            store.state.battleMenuState.goldsCount,
            store.state.localBattleUserState.localTankIsActive,
            store.state.localBattleUserState.isReArmorTemporaryDisabled ||
                    store.state.lobbyTutorialState.isTutorialInProgress
        )
    }
) {
    // Assigned in onCreateView and used in onChange without a check, so view creation must come
    // first.
    private lateinit var dropGoldButton: DropGoldButton
    private lateinit var garageButton: CornerButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_battle_menu, container, false).apply {
            findViewById<CornerButton>(R.id.continue_button).setOnClickListener {
                // Each button that closes the menu dispatches HideBattleMenu followed by
                // DeactivatePause. This undoes the ActivatePause that onChange dispatches while
                // the menu is visible.
                store.dispatch(BattleStatisticsAction.HideBattleMenu)
                store.dispatch(BattlePauseActions.DeactivatePause)
            }
            findViewById<CornerButton>(R.id.exit_button).setOnClickListener {
                store.dispatch(BattleStatisticsAction.ExitFromBattle(false))
                store.dispatch(
                    NavigationActions.GoTo(
                        screen = NavigationRoot.Lobby.Home
                    )
                )
            }
            garageButton = findViewById(R.id.go_to_garage)
            garageButton.setOnClickListener {
                // Reads the current state at click time. While re-armor is disabled the button is
                // only dimmed, not disabled, and a tap does nothing.
                if (!state.isReArmorDisabled) {
                    store.dispatch(NavigationActions.EnableBack)
                    store.dispatch(NavigationActions.GoTo(screen = NavigationRoot.Garage()))
                    store.dispatch(BattleStatisticsAction.HideBattleMenu)
                }
            }

            dropGoldButton = findViewById(R.id.drop_gold_button)
            // Seeds the count from the state at creation, so the button shows a value before the
            // first onChange.
            dropGoldButton.amount = state.goldBoxesCount
            dropGoldButton.setOnClickListener {
                // canBeActivated needs a count above zero, no running cooldown and an active tank.
                // Otherwise the tap is ignored.
                if (dropGoldButton.canBeActivated()) {
                    store.dispatch(BattleStatisticsAction.HideBattleMenu)
                    store.dispatch(BattlePauseActions.DeactivatePause)
                    store.dispatch(DropGoldAction)
                    // Starts a 5000 ms cooldown. Until it ends, canBeActivated returns false, so
                    // repeated taps drop nothing.
                    dropGoldButton.startCooldownEffect(5000)
                }
            }
            // A tap outside the menu panel behaves like the continue button.
            findViewById<View>(R.id.menu_outside).setOnClickListener {
                store.dispatch(BattleStatisticsAction.HideBattleMenu)
                store.dispatch(BattlePauseActions.DeactivatePause)
            }
            findViewById<View>(R.id.suicide_button).setOnClickListener {
                store.dispatch(BattleStatisticsAction.HideBattleMenu)
                store.dispatch(BattlePauseActions.DeactivatePause)
                // The suicide request is dispatched after the menu is hidden and the pause lifted.
                store.dispatch(SuicideRequested)
            }
        }

    override fun onChange(state: State, oldState: State?) {
        view?.let {
            if (state.visible) {
                it.visibleOrGone(true)
            } else {
                it.visibleOrGone(false)
            }
        }
        if (state.visible) {
            // oldState is not compared, so ActivatePause is dispatched on every state change while
            // the menu is visible, not only when it opens.
            store.dispatch(BattlePauseActions.ActivatePause)
            view?.findViewById<View>(R.id.suicide_button)?.apply {
                // The suicide stage is read from the live store rather than from State. The button
                // is shown only when the tank is active and no suicide is under way, and it is
                // re-evaluated only while the menu is visible.
                visibleOrGone(state.localTankIsActive && store.state.localBattleUserState.suicideStage == SuicideStage.NONE)
            }
        }
        // Updated whether or not the menu is visible. Each setter recomputes the button's dimming.
        dropGoldButton.apply {
            amount = state.goldBoxesCount
            localTankIsActive = state.localTankIsActive
        }

        // Alpha 0.1 matches the drop-gold button's disabled look. Clicks are still blocked only by
        // the check in the listener.
        garageButton.alpha = if (state.isReArmorDisabled) {
            0.1f
        } else {
            1f
        }
    }

    // Being a data class gives State value equality across changes.
    data class State(
        val visible: Boolean,
        val suicideStage: SuicideStage,
        val goldBoxesCount: Int,
        val localTankIsActive: Boolean,
        val isReArmorDisabled: Boolean
    ) : RState
}
