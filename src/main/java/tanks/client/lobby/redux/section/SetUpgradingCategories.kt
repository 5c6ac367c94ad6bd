/*
 * homeReducer stores this internal action's map as upgradingCategories, replacing the previous map
 * entirely.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

internal data class SetUpgradingCategories(val categories: Map<ItemViewCategoryEnum, Long>) : Action
