/*
 * Holds the whole shop state as one immutable ShopState value, so updates are made with copy()
 * rather than by mutation. The categories, items and promo code fields override ShopState members.
 * Every field has a default, so Shop() means not loaded, location check on, no billing manager and
 * no tokens to consume.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.shop.billing.BillingManager

data class Shop(
        val locationCheckEnabled: Boolean = true,
        override val shopCategories: Categories = Categories(),
        override val shopItems: ShopItems = ShopItems(),
        override val promoCode: PromoCode = PromoCode(),
        val showcaseReload: ShowcaseReload = ShowcaseReload(),
        val initShopItemId: Long? = null,
        val initGarageItemId: Long? = null,
        val selectedItemId: Long? = null,
        val isLoaded: Boolean = false,
        val itemForPurchase: ShopItem? = null,
        val isPaymentProcessing: Boolean = false,
        val isBillingProcessing: Boolean = false,
        val isBillingAvailable: Boolean = false,
        val billingManager: BillingManager? = null,
        val consumePurchaseTokens: List<String> = emptyList(),
        val shopAnalytics: ShopAnalytics = ShopAnalytics()
) : ShopState
