package tanks.client.lobby.redux.shop

/**
 * Sets status INVALID and replaces the stored code with this one.
 */
data class PromoCodeInvalid(val code: String) : ShopAction
