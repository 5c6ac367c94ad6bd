/*
 * A thunk that records discount badges for the given categories and then dispatches a recount of
 * category notifications.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class AddDiscountGarageItems(val items: List<ItemViewCategoryEnum>) : Thunk<Unit>({ store ->
    store.dispatch(AddDiscountNotifications(items))
    store.dispatch(UpdateCategoryNotifications())
})
