/*
 * Pairs an item view category with its name string.
 */
package tanks.client.html5.mobile.lobby.components.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class ItemViewCategory(val category: ItemViewCategoryEnum, val name: String)
