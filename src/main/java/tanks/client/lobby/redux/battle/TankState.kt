/*
 * Holds the local tank's weapon, life and aiming flags and updates them through tankStateReducer.
 * Each if block runs independently on newState, so a check that reads currentWeapon sees the value
 * left by any earlier block in the same call. An action that matches no block returns the input
 * state instance.
 */
package tanks.client.lobby.redux.battle

import tanks.client.lobby.redux.battle.TankStateAction.SetAimDotVisible
import tanks.client.lobby.redux.battle.TankStateAction.SetCurrentWeapon
import tanks.client.lobby.redux.battle.TankStateAction.SetHasTarget
import tanks.client.lobby.redux.battle.TankStateAction.SetIsAlive
import tanks.client.lobby.redux.battle.TankStateAction.SetIsAllyTarget
import tanks.client.lobby.redux.battle.TankStateAction.SetIsInSniperScope
import tanks.client.lobby.redux.battle.TankStateAction.SetWeaponReloadProgress
import tanks.client.lobby.redux.battle.TankStateAction.SetWeaponReloadVisible

/**
 * By default there is no weapon, the tank is not alive, reload progress is 100 and every indicator
 * is off.
 */
data class TankState(
    val currentWeapon: Weapon = Weapon.None,
    val alive: Boolean = false,
    val weaponReloadProgress: Int = 100,
    val weaponReloadVisible: Boolean = false,
    val aimDotVisible: Boolean = false,
    val hasTarget: Boolean = false,
    val isAllyTarget: Boolean = false,
    val inSniperScope: Boolean = false
)

fun tankStateReducer(action: Any, state: TankState): TankState {
    var newState = state

    if (action is SetCurrentWeapon) {
        newState = newState.copy(currentWeapon = action.weapon)
    }

    if (action is SetIsAlive) {
        newState = newState.copy(alive = action.alive)
    }

    if (action is SetWeaponReloadProgress) {
        newState = newState.copy(weaponReloadProgress = action.progress)
    }

    if (action is SetWeaponReloadVisible) {
        // Any change of visibility first resets progress to 100, the same as its default value.
        newState = newState.copy(weaponReloadProgress = 100)

        // Twins always hides the reload indicator: SetWeaponReloadVisible(true) with Twins gives
        // visible false and progress 100.
        newState = if (newState.currentWeapon == Weapon.Twins) {
            newState.copy(weaponReloadVisible = false)
        } else {
            newState.copy(weaponReloadVisible = action.visible)
        }
    }

    /**
     * With Artillery the action is dropped, so aimDotVisible keeps its previous value.
     */
    if (action is SetAimDotVisible && newState.currentWeapon != Weapon.Artillery) {
        newState = newState.copy(aimDotVisible = action.visible)
    }

    if (action is SetHasTarget) {
        newState = newState.copy(hasTarget = action.hasTarget)
    }

    if (action is SetIsAllyTarget) {
        newState = newState.copy(isAllyTarget = action.isAllyTarget)
    }

    if (action is SetIsInSniperScope) {
        newState = newState.copy(inSniperScope = action.inSniperScope)
    }

    return newState
}
