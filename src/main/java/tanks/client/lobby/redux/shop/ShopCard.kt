/*
 * Holds a shop card's data: every field is a var and can be changed in place, and the layout view
 * and discount default to null when not given.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

data class ShopCard(
    var activeUntil: Long,
    var goodInfo: List<GoodsInfoData>,
    var name: String,
    var sold: Boolean,
    var pinned: Boolean,
    var type: CardTypeEnum,
    var view: ShowcaseViewCC? = null,
    var discount: ShopCardDiscountCC? = null
)
