/*
 * Shop action asking to make a one-time purchase of the shop item with this id.
 */
package tanks.client.lobby.redux.shop

data class TryToBuyOneTimePurchase(val shopItemId: Long) : ShopAction
