/*
 * Keeps the home screen's notification and upgrade state by folding actions into fresh HomeScreen
 * copies, and reads stored item-id sets per category. homeReducer returns a changed copy for each
 * recognised action and the same instance for anything else.
 */
package tanks.client.lobby.redux.section

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

internal val storageService: StorageService by ServiceDelegate()

/**
 * Adding a category already in a set changes nothing. ShowGarageNotification overwrites any
 * earlier type for that category. The SetUpgrading actions replace their whole map.
 */
fun homeReducer(action: Any, home: HomeScreen): HomeScreen= when (action) {
	is ShowShopNewItemNotification -> home.copy(shopNewItemNotification = true)
	is ShowShopDiscountNotification -> home.copy(shopDiscountNotification = true)
	is HideShopNewItemNotification -> home.copy(shopNewItemNotification = false)
	is AddNewItemNotifications -> home.copy(newItemNotifications = home.newItemNotifications + action.categories)
	is RemoveNewItemNotification -> home.copy(newItemNotifications = home.newItemNotifications - action.category)
	is AddDiscountNotifications -> home.copy(discountNotifications = home.discountNotifications + action.categories)
	is RemoveDiscountNotification -> home.copy(discountNotifications = home.discountNotifications - action.category)
	is ShowGarageNotification -> home.copy(garageNotification = home.garageNotification + (action.category to action.type))
	is HideGarageNotification -> home.copy(garageNotification = home.garageNotification - action.category)
	is SetUpgradingItems -> home.copy(upgradingItems = action.items)
	is SetUpgradingCategories -> home.copy(upgradingCategories = action.categories)
	else -> home
}

/**
 * Uses the enum constant's name as the storage key.
 */
internal fun getNewItemsIdFromStorage(category: ItemViewCategoryEnum): MutableSet<Long> =
		getNewItemsIdFromStorage(category.name)

// Reads the stored item ids for the key; a malformed id drops the whole entry.
internal fun getNewItemsIdFromStorage(categoryKey: String): MutableSet<Long> = storageService.storage.run {
	// A missing key yields the empty default set.
	getStringSet(categoryKey, HashSet()).map { value ->
		try {
			value.toLong()
		} catch (e: NumberFormatException) {
			remove(categoryKey)
			// This return leaves the whole function, not only the lambda, so ids already parsed
			// are discarded too: {"12","x"} gives an empty set.
			return HashSet()
		}
	}.toMutableSet()
}
