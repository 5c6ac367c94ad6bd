/*
 * Shop action carrying the ShopItem chosen for purchase confirmation.
 */
package tanks.client.lobby.redux.shop

data class ChooseItemForPurchaseConfirmation(val item: ShopItem) : ShopAction
