/*
 * Immutable ShopAction holding one ShopCategoryEnum value; data class gives value equality.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class SelectMenuCategory(val categoryId: ShopCategoryEnum): ShopAction
