/*
 * Takes ItemRarityModelBase as is, with no overrides and no members.
 */
package tanks.client.lobby.models.garage.item

import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityModelBase

class ItemRarityModel : ItemRarityModelBase()
