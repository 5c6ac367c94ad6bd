/*
 * Mutable record pairing a purchased item id with its order string and currency.
 */
package projects.tanks.android.sdk

data class PurchasedItem(var itemId: Long, var order: String, var currency: String)
