package tanks.client.lobby.redux.shop

/**
 * Sets status ACTIVATED and keeps the code already stored.
 */
object PromoCodeActivated : ShopAction
