/*
 * A thunk that removes one category's new-item notification and then dispatches a recount, so the
 * category badges reflect the removal.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class HideNewGarageItem(val category: ItemViewCategoryEnum) : Thunk<Unit>({ store ->
    store.dispatch(RemoveNewItemNotification(category))
    store.dispatch(UpdateCategoryNotifications())
})
