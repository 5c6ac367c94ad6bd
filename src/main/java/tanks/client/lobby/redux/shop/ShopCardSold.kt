/*
 * Shop action that carries only the id of a sold item.
 */
package tanks.client.lobby.redux.shop

data class ShopCardSold(val itemId: Long) : ShopAction
