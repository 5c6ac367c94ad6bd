/*
 * This action makes homeReducer drop one category from the discount notifications.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class RemoveDiscountNotification(val category: ItemViewCategoryEnum) : Action
