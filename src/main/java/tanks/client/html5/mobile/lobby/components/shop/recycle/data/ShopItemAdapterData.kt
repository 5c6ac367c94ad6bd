/*
 * Wraps a plain shop item for the list with view type 101, taking itemId from the item's id.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

import tanks.client.lobby.redux.shop.ShopItem

class ShopItemAdapterData(val shopItem: ShopItem) : ShopItemAdapterDataBase {
    override val itemId: Long
        get() = shopItem.id

    override fun viewType(): Int = 101
}
