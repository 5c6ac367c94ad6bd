/*
 * Singleton action; the reducer sets reArmorDelayInMs back to zero.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

object ResetReArmorDelay : Action
