/*
 * Wraps a fixed reference to a set of garage items whose contents can still change.
 */
package tanks.client.lobby.models.garage

import java.util.HashSet

import tanks.client.lobby.redux.garage.GarageItemObject

data class Skins(val items: HashSet<GarageItemObject>)
