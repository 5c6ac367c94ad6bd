/*
 * Pairs one upgrade-parameter descriptor with its display value as text.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParams

data class ItemProperty(
        val params: ItemPropertyParams,
        val value: String
)
