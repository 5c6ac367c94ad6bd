package tanks.client.lobby.redux.shop

/**
 * Carries the chosen item id, which may be null.
 */
data class SelectItem(val selectedItemId: Long?) : ShopAction
