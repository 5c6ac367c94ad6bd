/*
 * Shop action carrying new discount details for the item with itemId.
 */
package tanks.client.lobby.redux.shop

data class UpdateDiscountItem(
    val itemId: Long,
    val discountItem: DiscountItem
) : ShopAction
