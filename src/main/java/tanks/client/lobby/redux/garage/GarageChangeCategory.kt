/*
 * Action switching the garage view to another item category.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class GarageChangeCategory(val category: ItemViewCategoryEnum) : Action
