/*
 * Shop action that pairs a shop item id with an integer compensation value.
 */
package tanks.client.lobby.redux.shop

data class InitCompensation(val itemId: Long, val compensation: Int) : ShopAction
