/*
 * Pairs a shop card with its item for the shop list, taking itemId from the item and turning the
 * card type into a view type code.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopItem

class ShopCardAdapterData(val shopCard: ShopCard, val shopItem: ShopItem) : ShopItemAdapterDataBase {
    override val itemId: Long
        get() = shopItem.id

    override fun viewType(): Int {
        // SMALL and ADAPTIVE share code 102 and MEDIUM maps to 103; any other card type throws
        // IllegalStateException.
        val type = when(shopCard.type) {
            CardTypeEnum.SMALL -> 102
            CardTypeEnum.ADAPTIVE -> 102
            CardTypeEnum.MEDIUM -> 103
            else -> throw IllegalStateException()
        }

        return type
    }
}
