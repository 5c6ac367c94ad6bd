/*
 * Action carrying the card discount data for the shop item with itemId.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC

data class InitShopCardDiscount(
    val itemId: Long,
    val shopCardDiscount: ShopCardDiscountCC
) : ShopAction
