/*
 * Immutable state for the shop's category list: categories by id, a lookup from type to id, and
 * the ids with a discount or bonus. Both selected types default to NO_CATEGORY and the collections
 * start empty.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class Categories(
    val categories: Map<Long, Category> = emptyMap(),
    val categoryTypeToId: Map<ShopCategoryEnum, Long> = emptyMap(),
    val categoriesWithDiscount: Set<Long> = emptySet(),
    val categoriesWithBonus: Set<Long> = emptySet(),
    val selectedCategoryType: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY,
    val menuSelectedCategoryType: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY
)
