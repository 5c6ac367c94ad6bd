/*
 * Declares read access to the shop's category, item and promo-code slices.
 */
package tanks.client.lobby.redux.shop

interface ShopState {
    val shopCategories: Categories

    val shopItems: ShopItems

    val promoCode: PromoCode
}
