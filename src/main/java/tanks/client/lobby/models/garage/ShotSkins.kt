/*
 * Wraps a reassignable set of garage items, which data-class equality compares by contents.
 */
package tanks.client.lobby.models.garage

import java.util.HashSet

import tanks.client.lobby.redux.garage.GarageItemObject

data class ShotSkins(var items: HashSet<GarageItemObject>)
