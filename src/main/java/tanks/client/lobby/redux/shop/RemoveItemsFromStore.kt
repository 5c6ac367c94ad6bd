package tanks.client.lobby.redux.shop

/**
 * Carries all item ids to remove in a single action.
 */
data class RemoveItemsFromStore(val itemToRemove: List<Long>): ShopAction
