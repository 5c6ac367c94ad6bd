package tanks.client.lobby.redux.shop

/**
 * Marks the shop as not loaded, so it is loaded again when next opened; the payment model unbinds
 * from it.
 */
class UnLoadShop : ShopAction
