package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

/**
 * Omitting the category selects NO_CATEGORY.
 */
data class SelectCategory(val categoryType: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY) : ShopAction
