package tanks.client.lobby.redux.shop

/**
 * A singleton action that carries no data.
 */
object ResetShopAnalytics : ShopAction
