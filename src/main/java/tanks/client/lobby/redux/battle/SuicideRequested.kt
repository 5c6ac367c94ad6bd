/*
 * Singleton action with no payload; setLocalBattleUserReducer has no branch that matches it.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

object SuicideRequested : Action
