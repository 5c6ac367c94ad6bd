/*
 * Read-write access to an item's category as an ItemCategoryEnum value.
 */
package tanks.client.html5.lobby.models.garage.item

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

interface IItemCategory {
    var category: ItemCategoryEnum
}
