/*
 * Data-class action naming one view category; two instances are equal when their categories match.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class ResetRestrictionMountForCategory(val category: ItemViewCategoryEnum) : Action
