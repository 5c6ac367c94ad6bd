/*
 * Holds shop catalogue state as one immutable value built from read-only maps, each keyed by a
 * Long identifier and typed by the kind of entry it stores.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewCC

/**
 * Every map defaults to empty, so ShopItems() is a valid state with no entries. The fields are all
 * val, so changing one map means building a new instance, for example with copy(...). Data class
 * equality compares all eighteen maps by content.
 */
data class ShopItems(
    val items: Map<Long, ShopItem> = emptyMap(),
    val discountItems: Map<Long, DiscountItem> = emptyMap(),
    val featureItems: Map<Long, FeatureItem> = emptyMap(),
    val specialKitPackage: Map<Long, SpecialKitPackage> = emptyMap(),
    val crystalKitPackage: Map<Long, CrystalKitPackage> = emptyMap(),
    val coinPackage: Map<Long, CashPackage> = emptyMap(),
    val itemViewType: Map<Long, ItemViewType> = emptyMap(),
    val shopItemName: Map<Long, ShopItemName> = emptyMap(),
    val kitPackage: Map<Long, KitPackage> = emptyMap(),
    val kitBanner: Map<Long, KitBundleViewCC> = emptyMap(),
    val paymentModeAsShopItem: Map<Long, ShopItem> = emptyMap(),
    val restrictionByPayMode: Map<Long, Long> = emptyMap(),
    val singleItemKit: Map<Long, SingleItemKit> = emptyMap(),
    val lootBoxAndPaint: Map<Long, LootBoxAndPain> = emptyMap(),
    val oneTimePurchaseItems: Map<Long, OneTimePurchaseItem> = emptyMap(),
    val compensationItems: Map<Long, Int> = emptyMap(),
    val additionalDescription: Map<Long, String> = emptyMap(),
    val shopCards: Map<Long, ShopCard> = emptyMap()
)
