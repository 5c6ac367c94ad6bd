/*
 * Shop action identifying a one-time purchase item by its id.
 */
package tanks.client.lobby.redux.shop

data class DeleteOneTimePurchaseItem(val shopItemId: Long) : ShopAction
