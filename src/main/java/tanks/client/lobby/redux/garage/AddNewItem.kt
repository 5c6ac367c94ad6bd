/*
 * Redux action carrying a view category and the id of a new item.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class AddNewItem(val category: ItemViewCategoryEnum, val newItemId: Long) : Action
