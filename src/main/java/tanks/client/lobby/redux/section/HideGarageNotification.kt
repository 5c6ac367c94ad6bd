package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

/**
 * Private, so only code in this file can create it.
 */
private data class HideGarageNotification(val category: ItemViewCategoryEnum) : Action
