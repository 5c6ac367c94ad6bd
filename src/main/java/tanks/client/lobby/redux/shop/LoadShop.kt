/*
 * Shop action to load the shop, with optional category, shop-item and garage-item targets.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class LoadShop(val shopCategory: ShopCategoryEnum? = null, val shopItem: Long? = null, val garageItem: Long? = null) : ShopAction
