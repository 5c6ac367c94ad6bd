/*
 * Provides the string resource ids for the notifications about too few coins, too few crystals, or
 * a failed purchase for coins.
 */
package tanks.client.lobby.models.product

import tanks.client.html5.lobby.models.R

class PurchaseForCoinLocalization {
  companion object {
    val notEnoughCoinKey get() = R.string.not_enough_coin_notification
    val notEnoughCrystalKey get() = R.string.not_enough_crystal_notification
    val purchaseFailedKey get() = R.string.purchase_for_coin_error_notification
  }

}
