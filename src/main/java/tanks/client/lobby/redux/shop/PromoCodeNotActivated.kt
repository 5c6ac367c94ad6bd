package tanks.client.lobby.redux.shop

/**
 * Sets status NOT_ACTIVATED and keeps the stored code unchanged.
 */
object PromoCodeNotActivated : ShopAction
