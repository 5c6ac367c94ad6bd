/*
 * Action whose isEnabled becomes suicideEnabled and leaves suicideStage untouched.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetSuicideEnabled(
    val isEnabled: Boolean
) : Action
