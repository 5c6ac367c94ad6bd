/*
 * Data-class action carrying a view category and a list of modification ids; equality compares
 * both fields.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class RemoveNewItem(val category: ItemViewCategoryEnum, val modificationsIds: List<Long>) : Action
