/*
 * Action asking to show one category's garage notification with the given notification type.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

internal data class ShowGarageNotification(val category: ItemViewCategoryEnum, val type: NotificationType): Action
