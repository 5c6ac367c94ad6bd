/*
 * Pairs an item name with a description that may be null.
 */
package tanks.client.lobby.redux.shop

data class ShopItemName(val name: String, val description: String?)
