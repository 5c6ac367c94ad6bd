/*
 * Shop action carrying a single Category value.
 */
package tanks.client.lobby.redux.shop

data class InitCategory(val category: Category) : ShopAction
