/*
 * An action that carries the categories whose new-item notifications should be added.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class AddNewItemNotifications(val categories: List<ItemViewCategoryEnum>) : Action
