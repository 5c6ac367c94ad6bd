/*
 * Holds the home screen state as an immutable data class that homeReducer changes only through
 * copy; the defaults mean no notifications and no upgrades.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class HomeScreen(
		val shopDiscountNotification: Boolean = false,
		val shopNewItemNotification: Boolean = false,
		val newItemNotifications: Set<ItemViewCategoryEnum> = emptySet(),
		val discountNotifications: Set<ItemViewCategoryEnum> = emptySet(),
		val garageNotification: Map<ItemViewCategoryEnum, NotificationType> = emptyMap(),
		val upgradingItems: Map<ItemViewCategoryEnum, List<Long>> = emptyMap(),
		val upgradingCategories: Map<ItemViewCategoryEnum, Long> = emptyMap()
)
