/*
 * Singleton action that moves suicideStage to SUICIDE whatever suicideEnabled holds.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

object SuicideActivated : Action
