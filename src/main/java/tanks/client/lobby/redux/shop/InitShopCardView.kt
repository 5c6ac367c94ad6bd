/*
 * Action carrying the showcase view data for the item with itemId.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

data class InitShopCardView(
    val itemId: Long,
    val shopCardView: ShowcaseViewCC
) : ShopAction
