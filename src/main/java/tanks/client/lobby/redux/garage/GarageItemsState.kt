/*
 * Keeps the garage catalogue as an immutable map from base id to a composite holding every item
 * that shares that base id, and answers lookup, listing, pricing and purchase questions from it.
 * The secondary constructor merges skin, depot, mounted and market objects into that map and sorts
 * it. The by-id and by-category indexes are derived from it each time a state is built. Every
 * change (mount, unmount, skin, sale, depot) returns a new GarageItemsState in which only the
 * touched composites are replaced. Price and availability checks read the current user from the
 * shared store on each call rather than holding a copy.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.createItemPropertyParamsService
import tanks.client.lobby.redux.user.User

data class GarageItemsState(
    private val itemsByBase: Map<Long, GarageCompositeItem> = mapOf()
) {

    /**
     * Builds the map through mergeGarageItems, which reads the user rank from the store, so the
     * store must already hold a user when this runs.
     */
    constructor(
        garageObject: GarageObject,
        depot: Set<GarageItemObject>,
        mounted: Set<GarageItemObject>,
        market: Set<GarageItemObject>,
        skins: Set<GarageItemObject>
    ) : this(
        mergeGarageItems(garageObject, depot, mounted, market, skins)
    )

    /**
     * Flattens every composite into one id index. If two composites ever held the same id,
     * associateBy would keep the last one.
     */
    private val itemsById: Map<Long, GarageItem> =
        itemsByBase.values.flatMap(GarageCompositeItem::items).associateBy(GarageItem::id)

    /**
     * groupBy keeps the iteration order of itemsByBase, so each category list inherits the sort
     * done in mergeGarageItems.
     */
    val itemsByCategory: Map<ItemViewCategoryEnum, List<GarageCompositeItem>> =
        itemsByBase.values.groupBy(GarageCompositeItem::viewCategory)

    val items: Collection<GarageItem>
        get() = itemsById.values

    /**
     * Read on every access, so purchase checks reflect the user's balance and rank at call time,
     * not at construction.
     */
    private val user: User
        get() = store.state.user

    /**
     * An unknown category gives an empty list instead of an error.
     */
    fun selectByCategory(category: ItemViewCategoryEnum): List<GarageCompositeItem> =
        itemsByCategory[category].orEmpty().filter(::filterItemByCategory)

    fun selectByCategorySorted(category: ItemViewCategoryEnum): List<GarageCompositeItem> {
        // For KIT and INVENTORY, ownership is left out of the second sort key, so owned entries
        // are not pulled ahead there.
        val considerOwned = category !in listOf(ItemViewCategoryEnum.KIT, ItemViewCategoryEnum.INVENTORY)
        // Booleans sort false before true, so each lambda puts the items that yield false first.
        // The order is owned premium items, then owned items (outside KIT/INVENTORY), then premium
        // items if the user has premium, then by rank distance, non-premium before premium, and
        // finally position.
        return selectByCategory(category)
            .filter { it.current.buyable || it.anyOwned || it.current.isKit }
            .sortedWith(
                compareBy(
                    { !it.isPremium || !it.anyOwned },
                    { !considerOwned || !it.anyOwned },
                    { !user.hasPremium || !it.isPremium },
                    { it.getRank(user) },
                    { it.isPremium },
                    { it.position },
                )
            )
    }

    /**
     * The sequence is lazy and takes only the first item of each composite that is not a
     * modification item.
     */
    fun getGarageItemsForUnmodifiable(category: ItemViewCategoryEnum): Sequence<GarageItem> =
        itemsByCategory[category]
            .orEmpty()
            .asSequence()
            .filter { item -> item.isModificationItem.not() }
            .map { item -> item.items[0] }

    /**
     * Gives 0 when the user's normalized rank lies within [minRank, maxRank], otherwise the bound
     * that was missed. Example: user rank 5 and range 10..20 give 10; user rank 5 and range 3..8
     * give 0, so in-range items sort first.
     */
    private fun GarageCompositeItem.getRank(user: User): Int = when {
        user.normalizedRank < this.minRank -> this.minRank
        user.normalizedRank > this.maxRank -> this.maxRank
        else -> 0
    }

    /**
     * Decides whether a composite appears in a category listing. Kits get an extra worth-it check,
     * and every item is dropped once the user's rank exceeds its maxRank.
     */
    private fun filterItemByCategory(item: GarageCompositeItem): Boolean {
        // Hide items that are neither owned nor buyable
        if (!item.current.owned && item.current.buyable.not()) return false

        val canBuyKit = if (item.viewCategory == ItemViewCategoryEnum.KIT) {
            // The !! assumes that every composite in the KIT view category carries a kit.
            val kit = item.current.kit!!
            val onlyCountable = kit.items.all { getItemById(it.id).countable }
            // A kit with non-countable items is replaced by the next available kit
            val betterKit = if (!onlyCountable) {
                // The elvis return leaves filterItemByCategory itself with false, hiding the kit
                // when no next kit exists.
                item.nextItem?.kit ?: return false
            } else {
                item.nextItem?.kit ?: kit
            }

            // The kit is shown only if its discount exceeds the price of already owned non-countable items
            var overallCost = 0
            // Credit counts the full price of kit contents the user already owns and cannot stack,
            // since buying them again adds nothing.
            var overallCredit = 0
            for (itemInKit in betterKit.items) {
                val garageItem = getItemById(itemInKit.id)
                val creditInKit = garageItem.getPrice(itemInKit.count)
                overallCost += creditInKit
                overallCredit += if (garageItem.owned && !garageItem.countable) creditInKit else 0
            }
            // Example: contents cost 300 and the discount is 20%, so discountedPrice is 240 and
            // the saving is 60. If an owned non-countable part costs 100, then 60 - 100 < 0 and
            // the kit is hidden. toInt truncates any fraction.
            val discountedPrice = (overallCost * (1.0 - betterKit.discountInPercent / 100.0)).toInt()
            overallCost - discountedPrice - overallCredit > 0
        } else {
            true
        }

        return item.maxRank >= user.normalizedRank && canBuyKit
    }

    /**
     * getValue throws NoSuchElementException for an unknown item id. The custom exception is
     * raised only when the id is known but its base has no composite.
     */
    fun getCompositeItemById(item: Long): GarageCompositeItem =
        itemsByBase[itemsById.getValue(item).baseId] ?: throw ItemByCompositeItemNotFoundException(item)

    fun getItemById(item: Long): GarageItem =
        itemsById.getValue(item)

    fun containsItemById(item: Long): Boolean = itemsById.containsKey(item)

    /**
     * Rebuilds the item's whole composite with only the matching id passed through cloner. An item
     * whose base is absent makes getValue throw.
     */
    fun copy(item: GarageItem, cloner: (GarageItem) -> GarageItem): GarageItemsState {
        val key = keySelector(item)
        return GarageItemsState(
            itemsByBase + (key to GarageCompositeItem(
                itemsByBase.getValue(item.baseId).items.map {
                    if (it.id == item.id) {
                        cloner(it)
                    } else {
                        it
                    }
                }
            ))
        )
    }

    /**
     * amount applies only to the plain-item branch. Kit and modification prices ignore it.
     */
    fun getPrice(
        item: GarageItem,
        amount: Int = 1,
        discounted: Boolean = false
    ): Int {
        return when {
            item.kit != null -> getKitPrice(item.kit, discounted)
            item.modification != null -> getPriceForModification(item, discounted)
            else -> item.getPrice(amount, discounted)
        }
    }

    /**
     * Dispatches on the item type. For a plain item, one more can be bought when it is on sale and
     * is either not yet owned or countable, so owned countables can be restocked.
     */
    fun getPurchaseData(itemId: Long, amount: Int = 1): ItemPurchaseData {
        val item = getItemById(itemId)

        return when {
            item.kit != null -> getKitPurchaseData(itemId, amount)
            item.modification != null -> getModificationPurchaseData(itemId, amount)
            else -> {
                val discountedPrice = item.getPrice(amount, true)
                val canBePurchased = item.buyable && (!item.owned || item.countable)
                ItemPurchaseData(
                    nextIsBuyable = canBePurchased,
                    isAvailable = canBePurchased,
                    item = item,
                    amount = amount,
                    priceWithoutDiscount = item.getPrice(amount, false),
                    priceWithDiscount = discountedPrice,
                    discountInPercent = item.discountPercent,
                    isSellingForCrystals = item.isSellingForCrystal,
                    isSellingForCoins = item.isSellingForCoin,
                    isAvailableByCrystals = item.isSellingForCrystal && user.crystals >= discountedPrice,
                    isAvailableByCoins = item.isSellingForCoin && user.coins >= discountedPrice,
                    isAvailableByRank = item.isAvailableByRank,
                    minRank = item.minRank,
                    isAvailableByPremium = item.isAvailableByPremium,
                )
            }
        }
    }

    /**
     * The kit price is computed once per kit and then multiplied by amount, so rounding in
     * getKitPrice happens per kit, not per total.
     */
    private fun getKitPurchaseData(
        itemId: Long,
        amount: Int = 1
    ): ItemPurchaseData {
        val item = getItemById(itemId)
        // Throws when the id does not belong to a kit.
        val kit = item.kit ?: throw IllegalArgumentException()
        val discountedKitPrice = getKitPrice(kit = kit, discounted = true) * amount

        return ItemPurchaseData(
            nextIsBuyable = item.buyable,
            isAvailable = item.buyable,
            item = item,
            amount = amount,
            priceWithoutDiscount = getKitPrice(kit = kit) * amount,
            priceWithDiscount = discountedKitPrice,
            discountInPercent = kit.discountInPercent,
            isSellingForCrystals = item.isSellingForCrystal,
            isSellingForCoins = item.isSellingForCoin,
            isAvailableByCrystals = item.isSellingForCrystal && user.crystals >= discountedKitPrice,
            isAvailableByCoins = item.isSellingForCoin && user.coins >= discountedKitPrice,
            isAvailableByRank = item.isAvailableByRank,
            minRank = item.minRank,
            isAvailableByPremium = item.isAvailableByPremium,
        )
    }

    /**
     * Describes buying the composite's next item rather than the given one. nextIsBuyable reflects
     * the current item's buyable flag, while isAvailable reflects the next item's flag.
     */
    private fun getModificationPurchaseData(
        itemId: Long,
        amount: Int = 1
    ): ItemPurchaseData {
        val item = getItemById(itemId)
        if (item.modification == null) throw IllegalArgumentException()
        var canBePurchased = item.buyable
        val compositeItem = getCompositeItemById(itemId)
        var nextItem = compositeItem.nextItem
        val price: Int
        val discountedPrice: Int
        val discountPercent: Int
        val buyable: Boolean

        if (nextItem != null) {
            //Улучшена ли текущая модификация, совпадает ли следующая модификация с фактической
            if (item.upgradeableParams.isFullUpgraded &&
                compositeItem.isNextGrade(nextItem)
            ) {
                price = 0
                discountedPrice = 0
                discountPercent = 100
            } else {
                price = nextItem.getPrice(amount, false)
                discountedPrice = nextItem.getPrice(amount, true)
                discountPercent = nextItem.discountPercent
            }
            buyable = nextItem.buyable
        } else {
            // With no next item, the current item itself is reported at price 0 and nothing is
            // marked buyable.
            nextItem = item
            canBePurchased = false
            buyable = false
            price = 0
            discountedPrice = 0
            discountPercent = 0
        }
        return ItemPurchaseData(
            nextIsBuyable = canBePurchased,
            isAvailable = buyable,
            item = nextItem,
            amount = amount,
            priceWithoutDiscount = price,
            priceWithDiscount = discountedPrice,
            discountInPercent = discountPercent,
            isSellingForCrystals = nextItem.isSellingForCrystal,
            isSellingForCoins = nextItem.isSellingForCoin,
            isAvailableByCrystals = nextItem.isSellingForCrystal && user.crystals >= discountedPrice,
            isAvailableByCoins = nextItem.isSellingForCoin && user.coins >= discountedPrice,
            isAvailableByRank = nextItem.isAvailableByRank,
            minRank = nextItem.minRank,
            isAvailableByPremium = nextItem.isAvailableByPremium,
        )
    }

    /**
     * The price comes from the whole composite, so any item of the same base gives the same
     * result.
     */
    private fun getPriceForModification(
        item: GarageItem,
        discounted: Boolean = false
    ): Int {
        val compositeItem = getCompositeItemById(item.id)

        return compositeItem.getPrice(discounted)
    }

    /**
     * Sums undiscounted unit price times count for each kit entry. The discounted path uses
     * integer math: 300 * (100 - 20) / 100 = 240, and 101 * 85 / 100 = 85 after truncation.
     */
    private fun getKitPrice(
        kit: Kit,
        discounted: Boolean = false
    ): Int {
        var overallKitPrice = 0

        kit.items.forEach { itemInKit ->
            overallKitPrice += getItemById(itemInKit.id).priceWithoutDiscount * itemInKit.count
        }

        return if (discounted) overallKitPrice * (100 - kit.discountInPercent) / 100 else overallKitPrice
    }

    /**
     * The checks run in order. Droppable gold is never buyable. The item must then pass either the
     * rank or the premium gate. Countables and kits made only of countables can always be bought
     * again. Anything else is buyable only while a next item exists.
     */
    fun isBuyable(itemId: Long): Boolean {
        val compositeItem = getCompositeItemById(itemId)
        if (compositeItem.current.isDroppableGold) return false
        if (!compositeItem.isAvailableByRank && !compositeItem.isAvailableByPremium) return false
        if (compositeItem.current.countable) return true
        if (compositeItem.current.isKit) {
            val kit = compositeItem.current.kit!!
            if (kit.items.map { getItemById(it.id) }.all { it.countable }) return true
        }
        return compositeItem.nextItem != null
    }

    /**
     * Resistance modules occupy numbered slots, while every other category holds a single mounted
     * item.
     */
    fun mount(item: GarageItem, index: Int = 0): GarageItemsState {
        return if (item.category == ItemCategoryEnum.RESISTANCE_MODULE) {
            mountResistance(item, index)
        } else {
            mountItem(item)
        }
    }

    private fun mountItem(item: GarageItem): GarageItemsState {
        // Only the first mounted item found in the view category is unmounted.
        val mountedItem = itemsByCategory.getValue(item.viewCategory).flatMap { it.items }.find { it.mounted }

        val actualBases = if (mountedItem != null) {
            val clonedItem = itemsByBase.getValue(mountedItem.baseId).update(mountedItem.id) { it.copy(mounted = false) }
            itemsByBase + (mountedItem.baseId to clonedItem)
        } else {
            itemsByBase
        }

        // The lookup goes through actualBases, not itemsByBase. When the old and new item share a
        // base, this keeps the unmount that was just applied.
        val mountedClonedItem = actualBases.getValue(item.baseId).update(item.id) { it.copy(mounted = true) }

        return GarageItemsState(actualBases + (item.baseId to mountedClonedItem))
    }

    /**
     * Unmounts every mounted item in the categories of the given items, then mounts each given
     * item and marks it owned. getValue throws if a category has no entry.
     */
    fun updateMounted(itemsId: List<Long>): GarageItemsState {
        val items = itemsId.map(::getItemById)
        val mountedItems = items
            .flatMap { itemsByCategory.getValue(it.viewCategory) }
            .flatMap(GarageCompositeItem::items)
            .filter(GarageItem::mounted)

        val actualBases =  if (mountedItems.isNotEmpty()) {
            val clonedBases = mountedItems.map {
                it.baseId to itemsByBase.getValue(it.baseId).update(it.id) { garageItem -> garageItem.copy(mounted = false) }
            }

            itemsByBase + clonedBases
        } else {
            itemsByBase
        }

        // Reading from actualBases keeps the unmounts. If two given ids share a base, the later
        // pair in the list replaces the earlier one when the maps are added.
        val mountedClonedItems = items.map { item ->
            item.baseId to actualBases.getValue(item.baseId).update(item.id) {
                it.copy(
                    mounted = true,
                    owned = true
                )
            }
        }

        return GarageItemsState(actualBases + mountedClonedItems)
    }

    /**
     * Counts mounted items across the RESISTANCE category and refuses a fourth. The index is
     * stored as given; getAvailableMountIndexForResistance yields a free one.
     */
    private fun mountResistance(resistance: GarageItem, index: Int): GarageItemsState {
        val mountedResistanceCount = itemsByCategory.getValue(ItemViewCategoryEnum.RESISTANCE)
            .flatMap(GarageCompositeItem::items)
            .count(GarageItem::mounted)

        if (mountedResistanceCount >= MAX_MOUNTED_RESISTANCE) {
            throw RuntimeException("Can not install more than $MAX_MOUNTED_RESISTANCE resistances")
        }

        val mountedClonedItem = itemsByBase.getValue(resistance.baseId).update(resistance.id) { garageItem ->
            garageItem.copy(
                mounted = true,
                mountIndex = index,
            )
        }

        return GarageItemsState(itemsByBase + (resistance.baseId to mountedClonedItem))
    }


    fun unMount(item: GarageItem): GarageItemsState {
        val unmountedItem = itemsByBase.getValue(item.baseId).update(item.id) { it.copy(mounted = false) }
        return GarageItemsState(itemsByBase + (item.baseId to unmountedItem))
    }

    /**
     * An already mounted resistance keeps its slot. Otherwise the first free slot in the order 0,
     * 1, 2 is returned, or null when all three are taken. Example: slots {0, 2} in use give 1.
     */
    fun getAvailableMountIndexForResistance(item: GarageItem): Int? {
        val compositeItem = itemsByBase.getValue(item.baseId)
        if (compositeItem.current.mounted) return compositeItem.current.mountIndex

        val resistances = itemsByCategory.getValue(ItemViewCategoryEnum.RESISTANCE).flatMap(GarageCompositeItem::items)
        val mountedIndexes = resistances.filter { it.mounted }.map { it.mountIndex }.toSet()

        return (RESISTANCE_SLOT_INDEXES - mountedIndexes).firstOrNull()
    }

    /**
     * The result follows the iteration order of itemsById, not the order of availableSkins.
     */
    fun getSkins(item: GarageItem): List<GarageItem> =
        itemsById.values.filter { item.availableSkins.contains(it.id) }

    fun getShotSkins(item: GarageItem): List<GarageItem> =
        itemsById.values.filter { item.availableShotSkins.contains(it.id) }

    /**
     * The skin id is written onto every item of the composite, so all of them report the same
     * mounted skin.
     */
    fun mountSkin(skin: GarageItem, item: GarageItem): GarageItemsState {
        val mountedClones = itemsByBase.getValue(item.baseId).updateAll {
            it.copy(
                mountedSkin = skin.id
            )
        }
        return GarageItemsState(itemsByBase + (item.baseId to mountedClones))
    }

    fun mountShotSkin(skin: GarageItem, item: GarageItem): GarageItemsState {
        val mountedClones = itemsByBase.getValue(item.baseId).updateAll {
            it.copy(
                mountedShotSkin = skin.id
            )
        }
        return GarageItemsState(itemsByBase + (item.baseId to mountedClones))
    }

    /**
     * Items whose base is unknown are skipped rather than raising an error.
     */
    fun removeFromSale(items: List<GarageItem>): GarageItemsState {
        val removedFromSale = items.fold(itemsByBase) { acc, item ->
            val composite = acc[item.baseId] ?: return@fold acc
            acc + (item.baseId to composite.update(item.id) { it.copy(buyable = false) })
        }
        return GarageItemsState(itemsByBase + removedFromSale)
    }

    /**
     * count is replaced, not added to. Non-countable items are also marked owned, while countable
     * items keep their current owned flag.
     */
    fun addNewNewItemToDepot(newItem: GarageItem, count: Int): GarageItemsState {
        return copy(newItem) { item ->
            if (!item.countable) {
                item.copy(count = count, owned = true)
            } else {
                item.copy(count = count)
            }
        }
    }

    companion object {
        /**
         * A single store is shared by every state instance and is used to read the current user.
         */
        private val store by ServiceDelegate<Store<TOState>>(Store::class, null)

        /**
         * Composites are keyed and grouped by base id, both in merge and in copy.
         */
        private val keySelector: (GarageItem) -> Long = GarageItem::baseId

        /**
         * The slot set defines both the valid mount indexes and, through its size, the limit of
         * three mounted resistances.
         */
        private val RESISTANCE_SLOT_INDEXES = setOf(0, 1, 2)

        private val MAX_MOUNTED_RESISTANCE = RESISTANCE_SLOT_INDEXES.size

        private fun mergeGarageItems(
            garageObject: GarageObject,
            depot: Set<GarageItemObject>,
            mounted: Set<GarageItemObject>,
            market: Set<GarageItemObject>,
            skins: Set<GarageItemObject>
        ): Map<Long, GarageCompositeItem> {
            // The property params service is built from the garage object's temperature
            // auto-decrement and shared by every GarageItem.create call in merge.
            val itemPropertyParams = createItemPropertyParamsService(garageObject.temperatureCC.temperatureAutoDecrement.toDouble())
            return merge(itemPropertyParams, depot, mounted, market, skins).sort(store.state.user.rank)
        }

        /**
         * Items are added in the order skins, depot (minus ids that are also mounted), mounted,
         * then enabled market items not already present, so owned and mounted copies take
         * precedence over market copies.
         */
        private fun merge(
            itemPropertyParams: ItemPropertyParamsService,
            depot: Set<GarageItemObject>,
            mounted: Set<GarageItemObject>,
            market: Set<GarageItemObject>,
            skins: Set<GarageItemObject>
        ): Map<Long, GarageCompositeItem> {
            val groups = HashMap<Long, MutableList<GarageItem>>()
            // Collects the group values of grouped depot objects and passes them to every create
            // call.
            val depotGroups = depot.mapNotNull { it.grouped?.group }.toSet()

            skins
                .map { GarageItem.create(itemPropertyParams, it, depotGroups = depotGroups) }
                .forEach {
                    groups.getOrPut(keySelector(it), ::arrayListOf) += it
                }
            depot
                .filter { dst -> mounted.none { mnt -> mnt.id == dst.id } }
                .map { GarageItem.create(itemPropertyParams, it, owned = true, depotGroups = depotGroups) }
                .forEach {
                    groups.getOrPut(keySelector(it), ::arrayListOf) += it
                }
            mounted
                .map { GarageItem.create(itemPropertyParams, it, mounted = true, depotGroups = depotGroups) }
                .forEach {
                    groups.getOrPut(keySelector(it), ::arrayListOf) += it
                }

            market
                .asSequence()
                .filter { it.timePeriod.isEnabled }
                .filterNot {
                    val modification = it.modification
                    if (modification == null) {
                        // A market object without a modification is matched by looking up its own
                        // id among the base-id keys. One with a modification is matched by id
                        // inside its base group.
                        groups.containsKey(it.id)
                    } else {
                        groups[modification.baseItemId]?.any { found -> found.id == it.id } ?: false
                    }
                }
                .map { GarageItem.create(itemPropertyParams, it, depotGroups = depotGroups) }
                .forEach {
                    groups.getOrPut(keySelector(it), ::arrayListOf) += it
                }

            return groups.mapValues { GarageCompositeItem(it.value) }
        }

        /**
         * The keys compare as the strings "false" and "true", which order like booleans. Owned
         * composites come first, then those whose minRank is within the user's rank, then by
         * minRank and position. associate keeps this order in the resulting map.
         */
        private fun Map<Long, GarageCompositeItem>.sort(userRank: Int): Map<Long, GarageCompositeItem> {
            return entries.sortedWith(
                compareBy(
                    { (!it.value.anyOwned).toString() },
                    { (it.value.minRank > userRank).toString() },
                    { it.value.minRank },
                    { it.value.position },
                )
            ).associate { it.key to it.value }
        }
    }

    /**
     * The message carries only the item id.
     */
    class ItemByCompositeItemNotFoundException(item: Long) : RuntimeException("Internal error. Item: $item")

}
