/*
 * Promo code state that pairs a PromoCodeStatus with the code it refers to, starting at NONE.
 */
package tanks.client.lobby.redux.shop

data class PromoCode(
    val promoCodeStatus: PromoCodeStatus = PromoCodeStatus.NONE,
    val code: String = ""
)
