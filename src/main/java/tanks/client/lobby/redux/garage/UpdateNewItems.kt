/*
 * Redux action carrying a set of Long values for each item view category.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class UpdateNewItems(val newItems: Map<ItemViewCategoryEnum, Set<Long>>) : Action
