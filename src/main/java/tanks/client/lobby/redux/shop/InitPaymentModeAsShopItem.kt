/*
 * Shop action that holds an item id together with a shop item.
 */
package tanks.client.lobby.redux.shop

data class InitPaymentModeAsShopItem(
    val itemId: Long,
    val shopItem: ShopItem
) : ShopAction
