/*
 * Immutable ShopAction pairing a Long item id with a DiscountItem, compared by value.
 */
package tanks.client.lobby.redux.shop

data class SetupDiscountItem(val itemId: Long, val discountItem: DiscountItem): ShopAction
