/*
 * Reloads stored unseen item ids for each category with a storage entry. It then publishes the
 * category list to notifications and the id sets to the garage state.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.UpdateNewItems

class UpdateGarageNewNotification : Thunk<Unit>({ store ->
    val storage = storageService.storage
    val map: MutableMap<ItemViewCategoryEnum, MutableSet<Long>> = HashMap()
    val list: MutableList<ItemViewCategoryEnum> = mutableListOf()
    /**
     * Categories without a stored key are skipped, so with no entries both dispatches carry empty
     * collections.
     */
    ItemViewCategoryEnum.values()
            .filter { storage.contains(it.name) }
            .forEach {
                list.add(it)
                map[it] = getNewItemsIdFromStorage(it)
            }
    store.dispatch(ShowNewGarageItems(list))
    store.dispatch(UpdateNewItems(map))
})
