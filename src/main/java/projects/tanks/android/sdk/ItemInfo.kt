/*
 * Immutable price record for one item, with the price held as a Long in micros beside its
 * currency.
 */
package projects.tanks.android.sdk

data class ItemInfo(val itemId: Long, val priceInMicros: Long, val currency: String)
