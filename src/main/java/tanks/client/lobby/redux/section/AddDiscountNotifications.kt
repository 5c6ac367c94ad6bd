/*
 * An action that carries the categories whose discount notifications should be added.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class AddDiscountNotifications(val categories: List<ItemViewCategoryEnum>) : Action
