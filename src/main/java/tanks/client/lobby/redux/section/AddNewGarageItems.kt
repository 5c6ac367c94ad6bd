/*
 * A thunk that announces new garage items: it shows their categories, adds each item to the garage
 * state, and then merges their ids per category into stored string sets.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.AddNewItem

data class AddNewGarageItems(val items: List<GarageItemInfo>) : Thunk<Unit>({ store ->
    store.dispatch(ShowNewGarageItems(items.map { it.itemViewCategory }))

    items.forEach { store.dispatch(AddNewItem(it.itemViewCategory, it.garageItemId)) }

    // Merge the new item ids of each category with the ids already kept in storage
    val storage = storageService.storage
    /**
     * The groupBy call maps each category to its item ids, so each category name is written only
     * once.
     */
    items.groupBy(GarageItemInfo::itemViewCategory, GarageItemInfo::garageItemId).forEach { (category, itemsId) ->
        val name = category.name
        // Ids become Long and then decimal strings, so an old 7 and a new 7L both become "7" and
        // the union drops the duplicate.
        val oldItemsId = getNewItemsIdFromStorage(name).map(Number::toLong).map(Long::toString).toSet()
        val newItemsId = oldItemsId + itemsId.map(Number::toLong).map(Long::toString).toSet()
        storage.putStringSet(name, newItemsId)
    }
})
