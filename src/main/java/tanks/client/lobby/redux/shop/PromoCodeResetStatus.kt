package tanks.client.lobby.redux.shop

/**
 * Returns status to NONE and keeps the last stored code.
 */
object PromoCodeResetStatus : ShopAction
