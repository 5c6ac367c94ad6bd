/*
 * Records new-item notifications for the given categories, then recomputes every category's garage
 * notification so the new marks appear.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class ShowNewGarageItems(val items: List<ItemViewCategoryEnum>) : Thunk<Unit>({ store ->
    store.dispatch(AddNewItemNotifications(items))
    store.dispatch(UpdateCategoryNotifications())
})
