/*
 * Marks given item modifications as seen by removing their ids from the category's stored unseen
 * set. It hides the category's new-item marker once the set is empty.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class ShowGarageItem(val category: ItemViewCategoryEnum, val modificationsIds: List<Long>) : Thunk<Unit>({ store ->
    val storage = storageService.storage
    // The storage keeps the ids of still unseen items under the category name
    if (storage.contains(category.name)) {
        val set = getNewItemsIdFromStorage(category)
        set.removeAll(modificationsIds)
        if (set.isEmpty()) {
            storage.remove(category.name)
            store.dispatch(HideNewGarageItem(category))
        } else {
            // Ids are stored as strings; e.g. unseen {1,2,3} minus [2,3] stores {"1"}.
            storage.putStringSet(category.name, set.map { it.toString() }.toSet())
        }
    }
})
