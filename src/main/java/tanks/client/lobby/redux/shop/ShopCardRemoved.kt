/*
 * Shop action that carries only the id of a removed item.
 */
package tanks.client.lobby.redux.shop

data class ShopCardRemoved(val itemId: Long) : ShopAction
