/*
 * Action carrying a shop card and its goods list for the shop item with itemId.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC

data class InitShopCard(
    val itemId: Long,
    val shopCard: ShopCardCC,
    val goods: List<GoodsInfoData>
) : ShopAction
