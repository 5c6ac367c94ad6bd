/*
 * Marks a whole category as seen by clearing its stored unseen ids and hiding its new-item marker.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class ShowGarageItemsInCategory(val category: ItemViewCategoryEnum) : Thunk<Unit>({ store ->
    val storage = storageService.storage
    /**
     * Nothing is dispatched when the category has no stored entry.
     */
    if (storage.contains(category.name)) {
        storage.remove(category.name)
        store.dispatch(HideNewGarageItem(category))
    }
})
