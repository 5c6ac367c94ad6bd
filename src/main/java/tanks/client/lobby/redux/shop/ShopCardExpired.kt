/*
 * Shop action that carries only the id of an expired item.
 */
package tanks.client.lobby.redux.shop

data class ShopCardExpired(val itemId: Long) : ShopAction
