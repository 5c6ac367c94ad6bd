package tanks.client.lobby.redux.shop

/**
 * Identifies the discounted item to remove by its id.
 */
data class RemoveDiscountItem(val itemId: Long) : ShopAction
