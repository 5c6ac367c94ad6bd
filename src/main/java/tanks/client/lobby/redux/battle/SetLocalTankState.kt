/*
 * Action that sets localTankIsActive; false also resets suicideStage to NONE.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetLocalTankState(
    val isActive: Boolean
) : Action
