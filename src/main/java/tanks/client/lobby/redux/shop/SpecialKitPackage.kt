/*
 * Contents of a special kit: crystals, premium days with a localized label, supply and gold
 * amounts, item count, and flags.
 */
package tanks.client.lobby.redux.shop

data class SpecialKitPackage(
    val crystalsAmount: Int,
    val premiumDurationInDays: Int,
    val localizedDaysPremiumDuration: String,
    val everySupplyAmount: Int,
    val goldAmount: Int,
    val withAdditionalItem: Boolean,
    val itemsCount: Int,
    val additionalText: String? = null,
    val isXT: Boolean = false
)
