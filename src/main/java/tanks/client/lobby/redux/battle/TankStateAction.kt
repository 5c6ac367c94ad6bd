/*
 * Groups the redux actions that each carry one value for updating the battle tank state; as data
 * classes, two actions with equal payloads compare equal.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

object TankStateAction {
    data class SetCurrentWeapon(val weapon: Weapon) : Action
    data class SetIsAlive(val alive: Boolean) : Action
    /**
     * No range is enforced on progress here.
     */
    data class SetWeaponReloadProgress(val progress: Int) : Action
    data class SetWeaponReloadVisible(val visible: Boolean) : Action
    data class SetAimDotVisible(val visible: Boolean) : Action
    data class SetHasTarget(val hasTarget: Boolean) : Action
    data class SetIsAllyTarget(val isAllyTarget: Boolean) : Action
    data class SetIsInSniperScope(val inSniperScope: Boolean) : Action
}
