/*
 * Immutable ShopAction carrying a promo code string; data class gives value equality.
 */
package tanks.client.lobby.redux.shop

data class SendPromoCodeForActivate(val code: String) : ShopAction
