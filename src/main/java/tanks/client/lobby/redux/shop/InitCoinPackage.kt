/*
 * Shop action that pairs a shop item id with its coin cash package.
 */
package tanks.client.lobby.redux.shop

data class InitCoinPackage(val itemId: Long, val cashPackage: CashPackage) : ShopAction
