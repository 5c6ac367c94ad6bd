/*
 * Exposes generated R string resource IDs for purchase-failure notifications as companion
 * properties, read from R on each access.
 */
package tanks.client.lobby.models.product

import tanks.client.html5.lobby.models.R

class ProductPurchaseLocalization {
    companion object {
        val notEnoughCrystalKey: Int
            get() = R.string.not_enough_crystal_notification

        val notEnoughCoinKey: Int
            get() = R.string.not_enough_coin_notification

        val purchaseFailedKey: Int
            get() = R.string.purchase_for_coin_error_notification
    }
}
