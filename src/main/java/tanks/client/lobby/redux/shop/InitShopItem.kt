/*
 * Action attaching a ShopItem to the shop entry with itemId.
 */
package tanks.client.lobby.redux.shop

data class InitShopItem(
    val itemId: Long,
    val shopItem: ShopItem
) : ShopAction
