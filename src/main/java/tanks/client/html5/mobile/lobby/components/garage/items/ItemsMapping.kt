/*
 * Builds the fragment's state from the store. It takes the sorted composite items of the current
 * category and turns each one into a flat GarageItem row. Each row records whether the item is
 * current, mounted, owned, new or buyable, plus its price for one unit and, for resistance
 * modules, its property values.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.TOState

fun mapStoreToGarageItems(store: Store<TOState>,
                          prevState: GarageListItemsFragment.State?
)
        : GarageListItemsFragment.State {
    val toState = store.state
    val garage = toState.garage
    // Null when no item is selected, so no row is marked current.
    val currentItem = garage.currentItemId?.let {
        garage.items.getCompositeItemById(it)
    }
    val category = toState.garage.currentCategory
    // A category with no entry in newItems counts as having no new items.
    val newItemsIds = garage.newItems.getOrElse(category) { emptySet() }
    // In SPECIAL only containers are kept; every other category keeps all its items.
    val itemsInCategory = toState.garage.items
            .selectByCategorySorted(category)
            .filter { category != ItemViewCategoryEnum.SPECIAL
                    || it.current.category == ItemCategoryEnum.CONTAINER
            }.map { compositeItem ->
                val current = compositeItem.current

                // Only resistance modules carry their property values; other rows get null.
                val params = if (current.category == ItemCategoryEnum.RESISTANCE_MODULE) {
                    current.upgradeableParams.properties.map {
                        it.getProperty()
                    }
                } else null

                // A row is current when its composite equals the selected one. It is new when any
                // of its modifications is in the new set, and its price is fetched for a quantity
                // of 1.
                GarageItem(
                        current.id,
                        current.category,
                        current.viewCategory,
                        current.preview,
                        current.fullName,
                        current.modification?.modificationIndex?.toInt(),
                        compositeItem == currentItem,
                        compositeItem.anyMounted,
                        garage.items.isBuyable(current.id),
                        current.countable,
                        current.upgradeableParams.endUpgradeTime,
                        current.count,
                        params,
                        garage.items.getPurchaseData(current.id, 1),
                        current.upgradeableParams.properties.isNotEmpty(),

                        compositeItem.items.any { it.id in newItemsIds },
                        compositeItem.items.map { it.id },
                        compositeItem.anyOwned,

                        current.isSellingForCoin,
                        current.isSellingForCrystal
                )
            }

    // The category comes from the same store read, so the fragment can tell a category switch from
    // a list change.
    return GarageListItemsFragment.State(itemsInCategory, toState.garage.currentCategory)
}
