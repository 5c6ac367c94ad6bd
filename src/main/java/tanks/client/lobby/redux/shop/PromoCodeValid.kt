package tanks.client.lobby.redux.shop

/**
 * Sets status VALID and replaces the stored code with this one.
 */
data class PromoCodeValid(val code: String) : ShopAction
