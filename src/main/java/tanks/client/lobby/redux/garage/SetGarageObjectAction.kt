/*
 * Action wrapping one GarageObject; it is not a data class, so equality is by identity.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetGarageObjectAction(val garageObject: GarageObject) : Action
