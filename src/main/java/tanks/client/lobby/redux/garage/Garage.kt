/*
 * Holds the garage part of the lobby's redux state as one immutable value: item sets for depot,
 * market, mounted items and skins, plus selection, purchase-amount, rarity and timing fields. As a
 * data class it is changed by copying with new values rather than by mutation, and every field has
 * a default, so Garage() gives an empty, unloaded state.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import tanks.client.lobby.redux.garage.item.device.Devices

/**
 * Equality and copy cover every constructor field, including the function values in
 * ordersInProcessing, which compare by reference.
 */
data class Garage(
    val itemsOnDepot: Set<GarageItemObject> = emptySet(),
    val itemsOnMarket: Set<GarageItemObject> = emptySet(),
    val mountedItems: Set<GarageItemObject> = emptySet(),
    val skinsItems: Set<GarageItemObject> = emptySet(),
    val items: GarageItemsState = GarageItemsState(),
    val devices: Devices = Devices(),
    val garageObject: GarageObject? = null,
    val isLoaded: Boolean = false,
    val currentCategory: ItemViewCategoryEnum = DEFAULT_CATEGORY,
    val currentItemId: Long? = null,
    val selectAlterationId: Long? = null,
    val selectedSkinId: Long? = null,
    val inventoryBuyAmount: Int = 1,
    val newItems: Map<ItemViewCategoryEnum, Set<Long>> = emptyMap(),
    val resistanceReadyToMount: Boolean = false,
    val categoryToDelayMountTime: Map<ItemViewCategoryEnum, Long> = emptyMap(),
    val cooldownReduceEndTime: Long = 0,
    val timeToReduceUpdateInMin: Int = 0,
    val currentRarity: Rarity? = null,
    val purchaseOfUpgradesShopItemId: Long = 920009601070L,
    val ordersInProcessing: Map<Long, () -> Unit> = emptyMap()
) {
    companion object {
        /**
         * Default for currentCategory in a fresh state.
         */
        val DEFAULT_CATEGORY = ItemViewCategoryEnum.WEAPON
    }
}
