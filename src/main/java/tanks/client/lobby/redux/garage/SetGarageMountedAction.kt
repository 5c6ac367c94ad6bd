/*
 * Action carrying a set of garage items; as a plain class it compares by identity.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetGarageMountedAction(val items: Set<GarageItemObject>) : Action
