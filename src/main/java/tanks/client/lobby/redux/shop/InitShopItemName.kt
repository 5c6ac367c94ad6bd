/*
 * Action attaching a ShopItemName to the shop entry with itemId.
 */
package tanks.client.lobby.redux.shop

data class InitShopItemName(
    val itemId: Long,
    val shopItemName: ShopItemName
) : ShopAction
