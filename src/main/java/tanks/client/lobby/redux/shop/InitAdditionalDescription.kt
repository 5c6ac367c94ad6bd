/*
 * Shop action pairing an item id with extra description text.
 */
package tanks.client.lobby.redux.shop

data class InitAdditionalDescription(val itemId: Long, val description: String) : ShopAction
