package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

/**
 * Hides the garage badge of one category on the home screen.
 */
internal data class HideGarageNotification(val category: ItemViewCategoryEnum) : Action
