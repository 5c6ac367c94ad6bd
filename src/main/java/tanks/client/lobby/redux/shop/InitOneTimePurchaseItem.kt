/*
 * Shop action that pairs a shop item id with its one-time purchase item data.
 */
package tanks.client.lobby.redux.shop

data class InitOneTimePurchaseItem(val itemId: Long, val oneTimePurchaseItem: OneTimePurchaseItem) : ShopAction
