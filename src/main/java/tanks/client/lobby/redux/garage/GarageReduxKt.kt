/*
 * Keeps the garage part of the lobby's Redux-style state up to date. garageTransformer receives an
 * action and the whole TOState and returns a new Garage built by copying state.garage with only
 * the fields that action touches changed. Loading works in steps: the Set* actions first store the
 * garage object and the depot, market, mounted and skin lists, then GarageItemsLoadedAction passes
 * them to initGarageItemsState to build the items. Upgrade, cooldown and mount-delay values are
 * stored as absolute deadlines in epoch milliseconds, computed from currentTimeMillis at the
 * moment the action is reduced. The helpers below the reducer find the preview of the previous
 * device modification and map mounted resistance items to their slots.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.types.ImageResource
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.device.Devices
import tanks.client.lobby.redux.garage.item.device.GarageBuyDevice
import tanks.client.lobby.redux.garage.item.device.GarageInsertDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDiscountForDevice
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

var handlerTask :HandlerTask? = null

val storageService by ServiceDelegate(StorageService::class, null)

var RARITY_KEY = "PAINT_RARITY"

val handler by ServiceDelegate(PlatformHandler::class, "ui")

/**
 * Every branch replaces the local copy with a new Garage through data-class copy, so the incoming
 * state is never changed in place. An action this function does not handle reaches the else branch
 * and gets back the same Garage instance.
 */
fun garageTransformer(action: Any, state: TOState): Garage {
    var garage = state.garage
    when (action) {
        is SetGarageStoreUnloaded -> {
            // Unloading clears devices and the isLoaded flag but keeps the depot, market, mounted
            // and skin lists, so a later GarageItemsLoadedAction can rebuild items from them.
            garage = garage.run {
                copy(
                    devices = Devices(),
                    isLoaded = false
                )
            }
        }
        is SetGarageObjectAction -> {
            garage = garage.run {
                copy(garageObject = action.garageObject)
            }
        }
        is SetGarageItemsOnDepotAction -> {
            garage = garage.run {
                copy(itemsOnDepot = action.items)
            }
        }
        is SetGarageItemsOnMarketAction -> {
            garage = garage.run {
                copy(itemsOnMarket = action.items)
            }
        }
        is SetGarageMountedAction -> {
            garage = garage.run {
                copy(mountedItems = action.items)
            }
        }
        is SetGarageSkinsAction -> {
            garage = garage.run {
                copy(skinsItems = action.skins)
            }
        }
        is GarageItemsLoadedAction -> {
            // This must run after SetGarageObjectAction. initGarageItemsState dereferences
            // garageObject with !!, so reducing this action while it is null throws.
            garage = initGarageItemsState(garage)
        }
        is GarageChangeCategory -> {
            garage = garage.run {
                copy(currentCategory = action.category)
            }
        }
        is GarageSelectItem -> {
            garage = garage.run {
                copy(currentItemId = action.itemId)
            }
        }
        is GarageItemUserApply -> {
            garage = garage.run {
                // The bought amount is added to the current count. The item is marked owned and
                // gets the device preview of the previous modification.
                copy(items = items.copy(action.item) {
                    // The stored count grows by the action's amount. For example, a stored count
                    // of 3 plus an action count of 2 becomes 5.
                    it.copy(count = it.count + action.count,
                        owned = true,
                        devicePreview = getPrevDevicePreview(it, garage)
                    )
                })
            }
        }
        is GarageUpdateItemCount -> {
            garage = garage.run {
                copy(items = items.copy(action.item) {
                    it.copy(count = action.count)
                })
            }
        }
        is GarageItemMountedApply -> {
            garage = garage.run {
                copy(items = items.mount(action.item))
            }
        }
        is GarageItemUnmounted -> {
            garage = garage.run {
                copy(items = items.unMount(action.item))
            }
        }
        is GarageItemUpdateMounted -> {
            garage = garage.run {
                copy(items = items.updateMounted(action.items))
            }
        }
        is GarageSkinMount -> {
            garage = garage.run {
                copy(items = items.mountSkin(action.skin, action.item))
            }
        }
        is GarageShotSkinMount -> {
            garage = garage.run {
                copy(items = items.mountShotSkin(action.skin, action.item))
            }
        }
        is GarageApplyResistanceMount -> {
            garage = garage.run {
                copy(items = items.mount(action.resistance, action.index))
            }
        }
        is GarageResistanceUnMount -> {
            garage = garage.run {
                copy(items = items.unMount(action.resistance))
            }
        }
        is GarageUpgradeStartedAction -> {
            // The expected duration in seconds is turned into an absolute end time. For example,
            // 60 seconds reduced at now = 1,000,000 ms gives endUpgradeTime = 1,060,000.
            val upgradeTime = action.expectedTimeInSeconds
            
            garage = garage.run {
                copy(items = items.copy(action.item) {
                    it.copy(upgradeableParams = action.item.upgradeableParams.copy(endUpgradeTime = TimeUnit.SECONDS.toMillis(upgradeTime) + currentTimeMillis()))
                })
            }
        }
        is GarageFinishUpgrade     -> {
            garage = garage.run {
                copy(items = items.copy(action.item) {
                    // The new level is the stored item's level plus one, not the level carried by
                    // the action's item. endUpgradeTime is set back to 0L, which ends the
                    // pending-upgrade deadline.
                    it.copy(upgradeableParams = action.item.upgradeableParams.copy(currentLevel = it.upgradeableParams.currentLevel + 1, endUpgradeTime = 0L))
                })
            }
        }
        is SetItemUpgradeLevel     -> {
            garage = garage.run {
                // The action carries only an id, so the stored item is looked up here before it is
                // updated.
                val itemById = garage.items.getItemById(action.itemId)
                copy(items = items.copy(itemById) {
                    it.copy(upgradeableParams = it.upgradeableParams.copy(currentLevel = action.level))
                })
            }
        }
        is GarageDevicesLoadedAction -> {
            garage = garage.run {
                // The predicate matches the loaded device whose id equals the mounted device's id.
                // When mountedDevice is null, each id is compared with null instead.
                copy(devices = devices.addDevice(action.baseItemId, action.devices) {
                    it.id == action.mountedDevice?.id
                })
            }
        }
        is GarageRemoveDevice -> {
            // Removing a device clears its installed flag and also clears the item's
            // devicePreview, so the device list and the item's preview stay in step.
            garage = garage.run {
                copy(
                    devices = devices.copy(listOf(action.device.id)) {
                        it.copy(installed = false)
                    },
                    items = items.copy(action.item) {
                        it.copy(devicePreview = null)
                    }
                )
            }
        }
        is GarageInsertDevice -> {
            // Inserting a device is the reverse of removal: installed becomes true and the item
            // shows that device's preview image.
            garage = garage.run {
                copy(
                    devices = devices.copy(listOf(action.device.id)) {
                        it.copy(installed = true)
                    },
                    items = items.copy(action.item) {
                        it.copy(devicePreview = action.device.previewImage)
                    }
                )
            }
    
        }
        is GarageBuyDevice -> {
            // Buying installs the device the same way insertion does and also sets
            // infinityLifetimeItem to true.
            garage = garage.run {
                copy(
                    devices = devices.copy(listOf(action.device.id)) {
                        it.copy(installed = true, infinityLifetimeItem = true)
                    },
                    items = items.copy(action.item) {
                        it.copy(devicePreview = action.device.previewImage)
                    }
                )
            }
        }
        is GarageSelectAlteration -> {
            garage = garage.run {
                copy(selectAlterationId = action.alterationId)
            }
        }
        is GarageSelectSkin -> {
            garage = garage.run {
                copy(selectedSkinId = action.skinId)
            }
        }
        is GarageRemoveDiscountForDevice -> {
            garage = garage.run {
                copy(
                    items = items.copy(action.item) {
                        it.copy(deviceSale = it.deviceSale)
                    }
                )
            }
        }
        is SetInventoryBuyAmount -> {
            garage = garage.run {
                copy(
                    inventoryBuyAmount = action.amount
                )
            }
        }
        is UpdateDiscount -> {
            garage = garage.run {
                copy (
                    items = items.copy(action.item) {
                        it.copy(
                            discount = it.discount.copy()
                        )
                    }
                )
            }
        }
        is GarageAddItemToDepot -> {
            garage = garage.run {
                val item = items.getItemById(action.itemId)
                // addNewNewItemToDepot is called with the stored item, looked up by id, and the
                // count from the action.
                copy(items = items.addNewNewItemToDepot(item, action.count))
            }
        }
        is GarageRemoveItemFromDepot -> {
            garage = garage.run {
                copy(items =
                    items.copy(items.getItemById(action.item.id)) {
                        // The count is taken from the action's item and the item is marked as no
                        // longer owned, but it stays in the items state.
                        it.copy(count = action.item.count, owned = false)
                    }
                )
            }
        }
    
        is GarageRemoveItemFromStore -> {
            garage = garage.run {
                val item = items.getItemById(action.itemId)
                copy(
                    items = items.copy(item) {
                        it.copy(buyable = false)
                    }
                )
            }
        }
        is UpdateNewItems -> {
            garage = garage.copy(newItems = action.newItems)
        }
        is AddNewItem -> {
            // The id is added to the set for its category, and an empty HashSet is created when
            // the category has no set yet. For example, {PAINT: {a}} plus id b becomes {PAINT: {a,
            // b}}.
            garage = garage.copy(newItems = garage.newItems + (action.category to (garage.newItems.getOrElse(action.category) { HashSet() } + action.newItemId)))
        }
        is RemoveNewItem -> {
            val newModIds = garage.newItems[action.category]?.minus(action.modificationsIds)
            // When the category is missing or its set becomes empty, the key is removed, so no
            // empty set stays in newItems. For example, {a, b} minus [a, b] drops the category
            // entirely.
            val newItems = if (newModIds.isNullOrEmpty()) {
                garage.newItems.minus(action.category)
            } else {
                garage.newItems + (action.category to newModIds)
            }
        
            garage = garage.copy(newItems = newItems)
        }
        is RemoveNewItemsInCategory -> {
            garage = garage.copy(newItems = garage.newItems.minus(action.category))
        }
        is GarageResistanceMountReady -> {
            garage = garage.run {
                copy(resistanceReadyToMount = action.ready)
            }
        }
        is RemoveFromSale -> {
            garage = garage.run {
                copy(
                    items = items.removeFromSale(action.removeItems)
                )
            }
        }
        is SetRestrictionMountCategory -> {
            val categoryToDelayTimeMountInMs = action.categoryToDelayTimeMountInMs
            // Delays of zero or less are dropped. The LinkedHashMap keeps the input order for the
            // entries that remain.
            val categoryToDelayMountTime = LinkedHashMap<ItemViewCategoryEnum, Long>()
            categoryToDelayTimeMountInMs.forEach { (category, timeInMs) ->
                if (timeInMs > 0) {
                    categoryToDelayMountTime[category] = timeInMs
                }
            }
        
            // Each delay left becomes an absolute deadline. For example, {WEAPON: 5000, ARMOR: 0}
            // reduced at now = 100,000 gives {WEAPON: 105,000}. The new map replaces every earlier
            // deadline.
            val serialCategoryToTimeInMs = categoryToDelayMountTime.mapValues { (_, timeInMs) ->
                timeInMs + currentTimeMillis()
            }
        
            garage = garage.copy(categoryToDelayMountTime = serialCategoryToTimeInMs)
        }
        is ResetRestrictionMountForCategory -> {
            // Only this one category's deadline is removed; the other categories keep their
            // deadlines.
            garage = garage.copy(categoryToDelayMountTime = garage.categoryToDelayMountTime - action.category)
        }
        is ResetRestrictionMountCategory -> {
            garage = garage.copy(categoryToDelayMountTime = emptyMap())
        }
        is InitReduceTime -> {
            // InitReduceTime sets both the cooldown deadline and the number of minutes one
            // reduction removes. SetCooldownTime below only moves the deadline.
            garage = garage.copy(cooldownReduceEndTime = currentTimeMillis() + TimeUnit.SECONDS.toMillis(action.cooldownTimeInSec.toLong()), timeToReduceUpdateInMin = action.timeToReduceUpdateInMin)
        }
        is SetCooldownTime -> {
            garage = garage.copy(cooldownReduceEndTime = currentTimeMillis() + TimeUnit.SECONDS.toMillis(action.cooldownTimeInSec.toLong()))
        }
        is GarageReduceUpgradeTime -> {
            val endUpgradeTimeMillis = action.item.upgradeableParams.endUpgradeTime
            // One reduction subtracts timeToReduceUpdateInMin minutes from the item's end time.
            // For example, an end time of 1,000,000 ms with a 10-minute step gives 1,000,000 −
            // 600,000 = 400,000.
            val newTime = endUpgradeTimeMillis - TimeUnit.MINUTES.toMillis(garage.timeToReduceUpdateInMin.toLong())
        
            garage = garage.run {
                copy(
                    items = items.copy(action.item) {
                        it.copy(
                            upgradeableParams = action.item.upgradeableParams.copy(endUpgradeTime = newTime)
                        )
                    }
                )
            }
        }
        is SetItemRarity -> {
            garage = garage.copy(currentRarity = action.rarity)
        }
        is AddToFavoriteItem -> {
            garage = garage.run {
                val item = items.getItemById(action.itemId)
                copy(
                    items = items.copy(item) {
                        item.copy(favorite = true)
                    }
                )
            }
        }
        is RemoveFromFavoriteItem -> {
            garage = garage.run {
                val item = items.getItemById(action.itemId)
                copy(
                    items = items.copy(item) {
                        item.copy(favorite = false)
                    }
                )
            }
        }
        is NavigationActions.GoTo -> {
            // Only the exact garage screen class selects its default category
            if (action.screen::class == NavigationRoot.Garage::class) {
                garage = garage.copy(currentCategory = (action.screen as NavigationRoot.Garage).defaultCategory)
            }
        }
    
        is AddItemToOrderProcessing -> {
            // Maps the item id to its onSuccess callback. Adding the same id again replaces the
            // earlier callback.
            garage = garage.copy(ordersInProcessing = state.garage.ordersInProcessing + (action.itemId to action.onSuccess))
        }
        
        is RemoveItemFromOrderProcessing -> {
            // A null itemId leaves ordersInProcessing as it is.
            action.itemId?.let { itemId ->
                garage = garage.copy(ordersInProcessing = state.garage.ordersInProcessing - itemId)
            }
        }
        else -> Unit
    }
    return garage
}

/**
 * Finds the devicePreview of the previous modification of the same composite item. A missing
 * modification counts as index 0, and index 0 stays at 0, so the first modification reads its own
 * preview. For example, index 2 reads the preview of modification 1.
 */
private fun getPrevDevicePreview(garageItem: GarageItem, garage: Garage): ImageResource? {
    val modificationIndex: Byte = garageItem.modification?.modificationIndex ?: 0
    val prevModIndex = if (modificationIndex > 0) modificationIndex - 1 else 0
    return garage.items.getCompositeItemById(garageItem.id).getItemByModification(prevModIndex.toInt()).devicePreview
}

/**
 * True when any upgradeable property of the item is ALL_RESISTANCE.
 */
internal fun isResistanceFromAll(item: GarageItem) = item.upgradeableParams.properties.any { it.getProperty() == ItemGarageProperty.ALL_RESISTANCE }

/**
 * Mounted resistances are keyed by mountIndex; if two share an index, associateBy keeps the last
 * one. If any mounted item covers all resistances, it alone fills slots 0, 1 and 2 and the
 * per-slot items are dropped. For example, {0: A, 1: All} becomes {0: All, 1: All, 2: All}.
 */
internal fun getMountedProtectionsBySlot(garage: Garage): Map<Int, GarageItem> {
    val protectionBySlot = getMountedProtections(garage).associateBy { it.mountIndex }
    val protectionForAllSlot = protectionBySlot.values.find { isResistanceFromAll(it) }
    return if (protectionForAllSlot != null) {
        (0..2).associateWith { protectionForAllSlot }
    } else {
        protectionBySlot
    }
}
internal fun getMountedProtections(garage: Garage): List<GarageItem> {
    // Keeps only the resistance items where anyMounted is true and returns the current entry of
    // each.
    return garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE).let {
        it.filter { it.anyMounted }.map { it.current }
    }
}
/**
 * Builds items from the five loaded lists and sets isLoaded. garageObject must be non-null here.
 */
fun initGarageItemsState(garage: Garage): Garage =
    garage.copy(items = GarageItemsState(
        garage.garageObject!!,
        garage.itemsOnDepot,
        garage.mountedItems,
        garage.itemsOnMarket,
        garage.skinsItems
    ), isLoaded = true)
